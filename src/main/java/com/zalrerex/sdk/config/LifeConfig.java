/*
 * Maps a JSON configuration document onto plain objects that Gson fills by reflection. The root
 * class holds global feature switches, tab content, goods, ad items and pop-ups, and each nested
 * static class mirrors one JSON object inside it. Every class has public fields and a static
 * objectFromData that parses a JSON string into that class with a new Gson instance, so any branch
 * can also be parsed alone from its own sub-object. No state is shared and nothing is validated:
 * keys absent from the input leave ints at 0 and strings, objects and lists at null, and keys with
 * no matching field are ignored.
 */
package com.zalrerex.sdk.config;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root object; after parsing, each of its five fields may be null when its key is missing, so
 * callers check before walking down.
 */
public class LifeConfig {

    public GlobalBean global;
    public ContentBean content;
    public List<GoodsBean> goods;
    /**
     * Filled from the lower-case JSON key adlist; the field name itself plays no part in matching.
     */
    @SerializedName("adlist")
    public List<AdItemBean> adList;
    /**
     * Filled from the top-level popUp array, whose elements use LifeConfig.PopUpBean, not the
     * single switch object that SwitchBean.popUp reads.
     */
    @SerializedName("popUp")
    public List<PopUpBean> popUps;

    /**
     * Returns null when str is null; malformed JSON or a value of the wrong type, such as a
     * non-numeric string for an int field, makes Gson throw JsonSyntaxException instead of
     * returning a partial object.
     */
    public static LifeConfig objectFromData(String str) {

        return new Gson().fromJson(str, LifeConfig.class);
    }

    public static class GlobalBean {
        /**
         * Matched to the JSON key switcher; a key named switchX would be ignored.
         */
        @SerializedName("switcher")
        public SwitchBean switchX;

        public static GlobalBean objectFromData(String str) {

            return new Gson().fromJson(str, GlobalBean.class);
        }

        /**
         * Holds one object per feature. All of them except FixedLinkBean and IntroBean carry an
         * int enable; because it is a primitive, a missing enable reads as 0, the same as an
         * explicit 0, while a missing feature leaves its whole field null.
         */
        public static class SwitchBean {
            public ChatTimeBean chatTime;
            public StoreBean store;
            public WarmupBean warmup;
            public RedPackBean redPack;
            public QuestionBean question;
            public BackgroundBean background;
            public AdBean ad;
            public LikeBean like;
            public RewardBean reward;
            public CountDownBean countDown;
            public MoreBean more;
            public FixedLinkBean fixedLink;
            public PptbackgroundBean pptbackground;
            public ServiceBean service;
            public NumberBean number;
            public FocusBean focus;
            public InviteRankingBean inviteRanking;
            public IntroBean intro;
            public MenuBean menu;
            public BannerBean banner;
            public InvitationListBean invitationList;
            public EntranceTipsBean entranceTips;
            /**
             * Typed as SwitchBean.PopUpBean (data plus enable), because inside SwitchBean the
             * nested name shadows the root-level LifeConfig.PopUpBean.
             */
            public PopUpBean popUp;

            /**
             * Expects the JSON of the object found under switcher, not the whole document or the
             * global object.
             */
            public static SwitchBean objectFromData(String str) {

                return new Gson().fromJson(str, SwitchBean.class);
            }

            public static class ChatTimeBean {
                public int enable;
                public String name;

                public static ChatTimeBean objectFromData(String str) {

                    return new Gson().fromJson(str, ChatTimeBean.class);
                }
            }

            /**
             * type is an int here, while RewardBean and FixedLinkBean declare type as a String, so
             * this key must hold a number or a numeric string.
             */
            public static class StoreBean {
                public String name;
                public int type;
                /**
                 * Refers to StoreBean.DataBean, the url and qrcode pair declared just below.
                 */
                public DataBean data;
                public int enable;

                public static StoreBean objectFromData(String str) {

                    return new Gson().fromJson(str, StoreBean.class);
                }

                public static class DataBean {
                    public String url;
                    public String qrcode;

                    public static DataBean objectFromData(String str) {

                        return new Gson().fromJson(str, DataBean.class);
                    }
                }
            }

            /**
             * fileName and videoId are both Strings, so a numeric id in the JSON is still accepted
             * and kept in string form.
             */
            public static class WarmupBean {
                public String fileName;
                public String videoId;
                public int enable;

                public static WarmupBean objectFromData(String str) {

                    return new Gson().fromJson(str, WarmupBean.class);
                }
            }

            public static class RedPackBean {
                public int enable;
                public String name;

                public static RedPackBean objectFromData(String str) {

                    return new Gson().fromJson(str, RedPackBean.class);
                }
            }

            public static class QuestionBean {
                public int enable;

                public static QuestionBean objectFromData(String str) {

                    return new Gson().fromJson(str, QuestionBean.class);
                }
            }

            public static class BackgroundBean {
                public String url;
                public int enable;

                public static BackgroundBean objectFromData(String str) {

                    return new Gson().fromJson(str, BackgroundBean.class);
                }
            }

            public static class AdBean {
                public int enable;

                public static AdBean objectFromData(String str) {

                    return new Gson().fromJson(str, AdBean.class);
                }
            }

            public static class LikeBean {
                public int enable;
                public String name;

                public static LikeBean objectFromData(String str) {

                    return new Gson().fromJson(str, LikeBean.class);
                }
            }

            public static class RewardBean {
                public String type;
                public String name;
                public int enable;

                public static RewardBean objectFromData(String str) {

                    return new Gson().fromJson(str, RewardBean.class);
                }
            }

            public static class CountDownBean {
                public int enable;
                public String name;

                public static CountDownBean objectFromData(String str) {

                    return new Gson().fromJson(str, CountDownBean.class);
                }
            }

            /**
             * Unlike the other switches, data holds a group of int sub-flags plus its own nested
             * store entry.
             */
            public static class MoreBean {
                public String name;
                public int enable;
                public DataBean data;

                public static MoreBean objectFromData(String str) {

                    return new Gson().fromJson(str, MoreBean.class);
                }

                public static class DataBean {
                    /**
                     * Resolves to MoreBean.DataBean.StoreBean (url and enable only), not
                     * SwitchBean.StoreBean, because the innermost enclosing declaration of the
                     * name wins.
                     */
                    public StoreBean store;
                    public int withdraw;
                    public int info;
                    public int liveLine;
                    public int report;
                    public int redPackRecord;

                    public static DataBean objectFromData(String str) {

                        return new Gson().fromJson(str, DataBean.class);
                    }

                    public static class StoreBean {
                        public String url;
                        public int enable;

                        public static StoreBean objectFromData(String str) {

                            return new Gson().fromJson(str, StoreBean.class);
                        }
                    }
                }
            }

            /**
             * Has no enable field, so an enable key in this object is dropped during parsing.
             */
            public static class FixedLinkBean {
                public String name;
                public String type;

                public static FixedLinkBean objectFromData(String str) {

                    return new Gson().fromJson(str, FixedLinkBean.class);
                }
            }

            public static class PptbackgroundBean {
                public String url;
                public int enable;

                public static PptbackgroundBean objectFromData(String str) {

                    return new Gson().fromJson(str, PptbackgroundBean.class);
                }
            }

            public static class ServiceBean {
                public int enable;

                public static ServiceBean objectFromData(String str) {

                    return new Gson().fromJson(str, ServiceBean.class);
                }
            }

            /**
             * Groups two sub-settings beside the outer enable: popularity with its own num and
             * enable, and accumulation with enable only.
             */
            public static class NumberBean {
                public int enable;
                public PopularityBean popularity;
                public String name;
                public AccumulationBean accumulation;

                public static NumberBean objectFromData(String str) {

                    return new Gson().fromJson(str, NumberBean.class);
                }

                public static class PopularityBean {
                    public int num;
                    public int enable;

                    public static PopularityBean objectFromData(String str) {

                        return new Gson().fromJson(str, PopularityBean.class);
                    }
                }

                public static class AccumulationBean {
                    public int enable;

                    public static AccumulationBean objectFromData(String str) {

                        return new Gson().fromJson(str, AccumulationBean.class);
                    }
                }
            }

            public static class FocusBean {
                public DataBean data;
                public String name;
                public int enable;

                public static FocusBean objectFromData(String str) {

                    return new Gson().fromJson(str, FocusBean.class);
                }

                public static class DataBean {
                    /**
                     * An int here, not an object, so this JSON key must be numeric even though
                     * popUp elsewhere in the file names objects.
                     */
                    public int popUp;
                    public String url;

                    public static DataBean objectFromData(String str) {

                        return new Gson().fromJson(str, DataBean.class);
                    }
                }
            }

            public static class InviteRankingBean {
                public String name;
                public int enable;

                public static InviteRankingBean objectFromData(String str) {

                    return new Gson().fromJson(str, InviteRankingBean.class);
                }
            }

            public static class IntroBean {
                public String url;
                /**
                 * Gson matches this field to the JSON key H5Url with exactly this capitalization,
                 * since no annotation renames it.
                 */
                public String H5Url;
                public String name;

                public static IntroBean objectFromData(String str) {

                    return new Gson().fromJson(str, IntroBean.class);
                }
            }

            public static class MenuBean {
                public String name;
                public int enable;

                public static MenuBean objectFromData(String str) {

                    return new Gson().fromJson(str, MenuBean.class);
                }
            }

            public static class BannerBean {
                public String name;
                public int enable;
                /**
                 * Declared with a wildcard, so Gson builds generic values: objects become maps,
                 * arrays lists, numbers Double and strings String, and callers must cast each
                 * element.
                 */
                public List<?> data;

                public static BannerBean objectFromData(String str) {

                    return new Gson().fromJson(str, BannerBean.class);
                }
            }

            public static class InvitationListBean {
                public String name;
                public int enable;

                public static InvitationListBean objectFromData(String str) {

                    return new Gson().fromJson(str, InvitationListBean.class);
                }
            }

            public static class EntranceTipsBean {
                public int enable;
                public String name;

                public static EntranceTipsBean objectFromData(String str) {

                    return new Gson().fromJson(str, EntranceTipsBean.class);
                }
            }

            /**
             * Switch-level pop-up setting: an enable flag and a data object with name and title,
             * unlike the list entries in the root PopUpBean.
             */
            public static class PopUpBean {
                public DataBean data;
                public int enable;

                public static PopUpBean objectFromData(String str) {

                    return new Gson().fromJson(str, PopUpBean.class);
                }

                public static class DataBean {
                    public String name;
                    public String title;

                    public static DataBean objectFromData(String str) {

                        return new Gson().fromJson(str, DataBean.class);
                    }
                }
            }
        }
    }

    public static class ContentBean {
        /**
         * Each tab entry carries title, content, name and type as strings; an absent tabsData key
         * leaves the list null rather than empty.
         */
        public List<TabDataBean> tabsData;

        public static ContentBean objectFromData(String str) {

            return new Gson().fromJson(str, ContentBean.class);
        }

        public static class TabDataBean {
            public String title;
            public String content;
            public String name;
            public String type;

            public static TabDataBean objectFromData(String str) {

                return new Gson().fromJson(str, TabDataBean.class);
            }
        }
    }

    /**
     * price and originalPrice are Strings, so any arithmetic needs explicit parsing; link_text
     * keeps the underscore spelling because no annotation renames it.
     */
    public static class GoodsBean {
        public int pay;
        public int putaway;
        public String img;
        public String name;
        public String qrcode;
        public int id;
        public String url;
        public String price;
        public String link_text;
        public String originalPrice;
        public String tab;
        public int loading1;
        public int loading2;

        public static GoodsBean objectFromData(String str) {

            return new Gson().fromJson(str, GoodsBean.class);
        }
    }

    /**
     * Element of the root popUp list. It shares the uuid, img, img1, url, duration, pushTime,
     * saveButton, title and type keys with PopupItem, so PopupItem.objectFromData can read the
     * same JSON object, dropping sort, ttl, updateTime, addTime and status.
     */
    public static class PopUpBean {
        public String uuid;
        public String img1;
        public int sort;
        public int duration;
        public int ttl;
        /**
         * pushTime is a String, which Gson also fills from a JSON number, while addTime and
         * updateTime are ints and need numeric values.
         */
        public String pushTime;
        public int updateTime;
        public String img;
        public int addTime;
        public String url;
        public int status;
        public String title;
        public int type;
        public int saveButton;

        public static PopUpBean objectFromData(String str) {

            return new Gson().fromJson(str, PopUpBean.class);
        }
    }

    /**
     * One ad placement: width, height and scale are ints, time is a String, and position nests top
     * and left offsets as ints.
     */
    public static class AdItemBean {
        public String img;
        public int scale;
        public String name;
        public String link;
        public PositionBean position;
        public String time;
        public int width;
        public int height;

        public static AdItemBean objectFromData(String str) {

            return new Gson().fromJson(str, AdItemBean.class);
        }

        public static class PositionBean {
            public int top;
            public int left;

            public static PositionBean objectFromData(String str) {

                return new Gson().fromJson(str, PositionBean.class);
            }
        }
    }

}
