/*
 * Maps a vote's themeColor to resource ids through one eagerly created, stateless instance.
 * getTheme picks the main colour from a seven-entry table and wraps it in a new ThemeResBean on
 * every call. Each getter of that bean returns either the main colour or a resource shared by all
 * themes.
 */
package com.bokecc.vote.ui.utils;

import com.bokecc.vote.R;

/**
 * The seven vote themes (themeColor 1-7): each is one main colour over the shared placeholder
 * drawables.
 */
public class VoteThemeUtils {

    /**
     * Index i holds theme i + 1, so this order must match the themeColor numbers.
     */
    private static final int[] THEME_COLORS = {
            R.color.vote_theme_1, R.color.vote_theme_2, R.color.vote_theme_3, R.color.vote_theme_4,
            R.color.vote_theme_5, R.color.vote_theme_6, R.color.vote_theme_7
    };

    private static final VoteThemeUtils instance = new VoteThemeUtils();

    public static VoteThemeUtils getInstance() {
        return instance;
    }

    private VoteThemeUtils() {
    }

    /**
     * @param themeColor 1-7
     */
    public ThemeResBean getTheme(int themeColor) {
        // themeColor 1 reads index 0 and 7 reads index 6. Any value outside 1-7, including the 0
        // that VoteBean reads when the key is missing, throws ArrayIndexOutOfBoundsException.
        return new ThemeResBean(THEME_COLORS[themeColor - 1]);
    }

    public static class ThemeResBean {
        /**
         * The only value that differs between themes; every getter either returns it or a fixed
         * resource.
         */
        private final int mainColorId;

        ThemeResBean(int mainColorId) {
            this.mainColorId = mainColorId;
        }

        /**
         * Methods ending in ColorId return colour resources and those ending in ResId return
         * drawables; do not mix them when setting views.
         */
        public int getBgColorId() {
            return mainColorId;
        }

        public int getTitleTextColorId() {
            return R.color.vote_text_light;
        }

        public int getSubmitBtnTextColorId() {
            return mainColorId;
        }

        public int getSubmitBtnBgResId() {
            return R.drawable.vote_theme_btn_bg;
        }

        public int getTitleBgResId() {
            return R.drawable.vote_theme_title_bg;
        }

        /**
         * The top and bottom backgrounds are the same drawable, as are the title and label
         * backgrounds.
         */
        public int getBgTopResId() {
            return R.drawable.vote_theme_panel_bg;
        }

        public int getBgBottomResId() {
            return R.drawable.vote_theme_panel_bg;
        }

        public int getTitleLeftImgResId() {
            return R.drawable.vote_theme_title_img;
        }

        public int getTitleRightImgResId() {
            return R.drawable.vote_theme_title_img;
        }

        public int getBackIconColorId() {
            return R.color.vote_text_light;
        }

        public int getOptionTextHighLightColorId() {
            return mainColorId;
        }

        public int getOptionTextNormalColorId() {
            return R.color.color_primary_text;
        }

        public int getLabelBgResId() {
            return R.drawable.vote_theme_title_bg;
        }

        public int getLabelTextColorId() {
            return R.color.vote_text_light;
        }

        public int getCircleCheckBoxResId() {
            return R.drawable.selector_vote_check;
        }

        public int getRectCheckBoxResId() {
            return R.drawable.selector_vote_check_2;
        }
    }
}
