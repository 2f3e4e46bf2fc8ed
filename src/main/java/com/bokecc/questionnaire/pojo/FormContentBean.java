/*
 * Holds one questionnaire form field together with its answer, and, in the nested OptionsDTO, the
 * choices offered for that field. QuestionnaireFormLayout parses the form style JSON into a list
 * of these beans. Before submit it checks each bean's value against required and regexStr. It then
 * serializes the list back to JSON without regexStr. The beans hold no logic of their own; every
 * getter and setter reads or writes its field directly.
 */
package com.bokecc.questionnaire.pojo;

import com.bokecc.robust.ChangeQuickRedirect;

import java.util.List;

public class FormContentBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String id;
    private String name;
    private String placeholder;
    private String defaultValue;
    /**
     * Boxed flag read by checkInput only when value is empty; an empty answer fails the form only
     * if this is true.
     */
    private Boolean required;
    private String type;
    /**
     * The answer that checkInput reads: null or empty counts as unanswered, otherwise the whole
     * string must match regexStr when one is set.
     */
    private String value;
    private String datetype;
    private List<OptionsDTO> option;
    private int No;
    private String isCheck;

    /**
     * Starts empty, which checkInput treats as no pattern at all. submitData leaves this field out
     * of the JSON by matching its name, so renaming it would put it into the submitted data.
     */
    private String regexStr = "";

    public String getDatetype() {
        return datetype;
    }

    public void setDatetype(String datetype) {
        this.datetype = datetype;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNo() {
        return No;
    }

    public void setNo(int no) {
        No = no;
    }

    public List<OptionsDTO> getOption() {
        return option;
    }

    public void setOption(List<OptionsDTO> option) {
        this.option = option;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public String getRegexStr() {
        return regexStr;
    }

    public void setRegexStr(String regexStr) {
        this.regexStr = regexStr;
    }

    public Boolean getRequired() {
        return required;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public  static class OptionsDTO {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String label;
        private String value;
        /**
         * Each option starts unchecked until setCheck changes it.
         */
        private boolean isCheck = false;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }
    }


}
