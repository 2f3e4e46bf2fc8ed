/*
 * Holds the questionnaire list and each form's fields. Only formPushDate and existence have
 * setters, so those two are the only values that can change after the bean is filled.
 */
package com.bokecc.questionnaire.pojo;

import java.util.List;

/**
 * 问卷列表：data 为房间下发过的问卷。formStyle 为表单项（FormContentBean 列表）的 JSON，existence 1 表示已提交
 */
public class QuestionnaireListBean {
    /**
     * No initializer, so this is null when the list is absent.
     */
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private String userCode;
        private String formCode;
        private String formName;
        private String formDescribe;
        /**
         * A JSON string that is not parsed here; it must be parsed separately into the form items.
         */
        private String formStyle;
        private String formPushDate;
        /**
         * An int, so an absent value reads as 0, which means not submitted.
         */
        private int existence;

        public String getUserCode() {
            return userCode;
        }

        public String getFormCode() {
            return formCode;
        }

        public String getFormName() {
            return formName;
        }

        public String getFormDescribe() {
            return formDescribe;
        }

        public String getFormStyle() {
            return formStyle;
        }

        public String getFormPushDate() {
            return formPushDate;
        }

        public void setFormPushDate(String formPushDate) {
            this.formPushDate = formPushDate;
        }

        public int getExistence() {
            return existence;
        }

        public void setExistence(int existence) {
            this.existence = existence;
        }
    }
}
