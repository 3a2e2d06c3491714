/*
 * Holds the task reward reply in three groups, invite tasks, new-user tasks and daily tasks, each
 * a nested class of price and status string pairs that share a name stem. The outer class only
 * links the three groups; there is no logic, so anything reading a reward must fetch the group,
 * then the field, and parse the price itself.
 */
package com.garbetix.baselib.bean;

public class TaskCoreBean {
    /**
     * invite_task : {"invite_wx_price":"1.00","invite_ali_price":"1.00","invite_skill_price":"1.00","invite_download_price":"1.00","invite_needs_price":"1.00","invite_share_price":"1.00","invite_complete_price":"2.00","invite_wx_status":"success","invite_ali_status":"success","invite_skill_status":"success","invite_download_status":"success","invite_needs_status":"success","invite_share_status":"success","invite_complete_status":"success"}
     * new_task : {"user_wx_price":"1.00","user_ali_price":"1.00","user_skill_price":"1.00","user_confirm_price":"1.00","user_complete_price":"100.00","user_wx_status":"success","user_ali_status":"success","user_skill_status":"success","user_confirm_status":"success","user_complete_status":"success"}
     * day_task : {"day_sign_price":"1.00","day_live_price":"30.00","day_buy_price":"30.00","day_share_price":"30.00","day_sign_status":"success","day_live_status":"success","day_buy_status":"success","day_share_status":"success"}
     */

    private InviteTaskBean invite_task;
    /**
     * Each group field is null until set, so getInvite_task, getNew_task and getDay_task can all
     * return null, and a chained call such as getDay_task().getDay_sign_price() needs a check
     * first.
     */
    private NewTaskBean new_task;
    private DayTaskBean day_task;

    public NewTaskBean getNew_task() {
        return new_task;
    }

    /**
     * The setters swap the whole group reference; changing one value inside a group goes through
     * that group's own setters.
     */
    public void setNew_task(NewTaskBean new_task) {
        this.new_task = new_task;
    }

    public DayTaskBean getDay_task() {
        return day_task;
    }

    public void setDay_task(DayTaskBean day_task) {
        this.day_task = day_task;
    }

    public InviteTaskBean getInvite_task() {
        return invite_task;
    }

    public void setInvite_task(InviteTaskBean invite_task) {
        this.invite_task = invite_task;
    }

    /**
     * Seven reward pairs: wx, ali, skill, download, needs, share and complete, each a price string
     * and a status string.
     */
    public static class InviteTaskBean {
        /**
         * invite_wx_price : 1.00
         * invite_ali_price : 1.00
         * invite_skill_price : 1.00
         * invite_download_price : 1.00
         * invite_needs_price : 1.00
         * invite_share_price : 1.00
         * invite_complete_price : 2.00
         * invite_wx_status : success
         * invite_ali_status : success
         * invite_skill_status : success
         * invite_download_status : success
         * invite_needs_status : success
         * invite_share_status : success
         * invite_complete_status : success
         */

        private String invite_wx_price;
        /**
         * Prices are two-decimal strings in the sample; joining two with + concatenates, so "1.00"
         * + "2.00" gives "1.002.00", and a sum needs parsing first, for example new
         * BigDecimal("1.00").add(new BigDecimal("2.00")) gives 3.00.
         */
        private String invite_ali_price;
        private String invite_skill_price;
        private String invite_download_price;
        private String invite_needs_price;
        private String invite_share_price;
        private String invite_complete_price;
        /**
         * Each status string pairs with the price of the same stem; a test against it must match
         * the exact text sent.
         */
        private String invite_wx_status;
        private String invite_ali_status;
        private String invite_skill_status;
        private String invite_download_status;
        private String invite_needs_status;
        private String invite_share_status;
        private String invite_complete_status;

        /**
         * The accessors are listed in a different order from the fields, but each getter and
         * setter still touches only the field of its own name.
         */
        public String getInvite_download_price() {
            return invite_download_price;
        }

        public void setInvite_download_price(String invite_download_price) {
            this.invite_download_price = invite_download_price;
        }

        public String getInvite_download_status() {
            return invite_download_status;
        }

        public void setInvite_download_status(String invite_download_status) {
            this.invite_download_status = invite_download_status;
        }

        public String getInvite_complete_price() {
            return invite_complete_price;
        }

        public void setInvite_complete_price(String invite_complete_price) {
            this.invite_complete_price = invite_complete_price;
        }

        public String getInvite_complete_status() {
            return invite_complete_status;
        }

        public void setInvite_complete_status(String invite_complete_status) {
            this.invite_complete_status = invite_complete_status;
        }

        public String getInvite_wx_price() {
            return invite_wx_price;
        }

        public void setInvite_wx_price(String invite_wx_price) {
            this.invite_wx_price = invite_wx_price;
        }

        public String getInvite_wx_status() {
            return invite_wx_status;
        }

        public void setInvite_wx_status(String invite_wx_status) {
            this.invite_wx_status = invite_wx_status;
        }

        public String getInvite_ali_price() {
            return invite_ali_price;
        }

        public void setInvite_ali_price(String invite_ali_price) {
            this.invite_ali_price = invite_ali_price;
        }

        public String getInvite_ali_status() {
            return invite_ali_status;
        }

        public void setInvite_ali_status(String invite_ali_status) {
            this.invite_ali_status = invite_ali_status;
        }

        public String getInvite_skill_price() {
            return invite_skill_price;
        }

        public void setInvite_skill_price(String invite_skill_price) {
            this.invite_skill_price = invite_skill_price;
        }

        public String getInvite_skill_status() {
            return invite_skill_status;
        }

        public void setInvite_skill_status(String invite_skill_status) {
            this.invite_skill_status = invite_skill_status;
        }

        public String getInvite_needs_price() {
            return invite_needs_price;
        }

        public void setInvite_needs_price(String invite_needs_price) {
            this.invite_needs_price = invite_needs_price;
        }

        public String getInvite_needs_status() {
            return invite_needs_status;
        }

        public void setInvite_needs_status(String invite_needs_status) {
            this.invite_needs_status = invite_needs_status;
        }

        public String getInvite_share_price() {
            return invite_share_price;
        }

        public void setInvite_share_price(String invite_share_price) {
            this.invite_share_price = invite_share_price;
        }

        public String getInvite_share_status() {
            return invite_share_status;
        }

        public void setInvite_share_status(String invite_share_status) {
            this.invite_share_status = invite_share_status;
        }
    }

    /**
     * Five reward pairs for a new user: wx, ali, skill, confirm and complete; confirm appears only
     * in this group, and share is absent here.
     */
    public static class NewTaskBean {
        /**
         * user_wx_price : 1.00
         * user_ali_price : 1.00
         * user_skill_price : 1.00
         * user_confirm_price : 1.00
         * user_complete_price : 100.00
         * user_wx_status : success
         * user_ali_status : success
         * user_skill_status : success
         * user_confirm_status : success
         * user_complete_status : success
         */

        private String user_wx_price;
        /**
         * Same all-string layout as the invite group, with user_ in place of invite_; the wx and
         * ali pairs here are values separate from the invite ones.
         */
        private String user_ali_price;
        private String user_skill_price;
        private String user_confirm_price;
        private String user_complete_price;
        private String user_wx_status;
        private String user_ali_status;
        private String user_skill_status;
        private String user_confirm_status;
        private String user_complete_status;

        /**
         * No accessor derives anything, so a caller needing both parts of a task reads the price
         * getter and the status getter separately.
         */
        public String getUser_complete_price() {
            return user_complete_price;
        }

        public void setUser_complete_price(String user_complete_price) {
            this.user_complete_price = user_complete_price;
        }

        public String getUser_complete_status() {
            return user_complete_status;
        }

        public void setUser_complete_status(String user_complete_status) {
            this.user_complete_status = user_complete_status;
        }

        public String getUser_confirm_price() {
            return user_confirm_price;
        }

        public void setUser_confirm_price(String user_confirm_price) {
            this.user_confirm_price = user_confirm_price;
        }

        public String getUser_confirm_status() {
            return user_confirm_status;
        }

        public void setUser_confirm_status(String user_confirm_status) {
            this.user_confirm_status = user_confirm_status;
        }

        public String getUser_wx_price() {
            return user_wx_price;
        }

        public void setUser_wx_price(String user_wx_price) {
            this.user_wx_price = user_wx_price;
        }

        public String getUser_wx_status() {
            return user_wx_status;
        }

        public void setUser_wx_status(String user_wx_status) {
            this.user_wx_status = user_wx_status;
        }

        public String getUser_ali_price() {
            return user_ali_price;
        }

        public void setUser_ali_price(String user_ali_price) {
            this.user_ali_price = user_ali_price;
        }

        public String getUser_ali_status() {
            return user_ali_status;
        }

        public void setUser_ali_status(String user_ali_status) {
            this.user_ali_status = user_ali_status;
        }

        public String getUser_skill_price() {
            return user_skill_price;
        }

        public void setUser_skill_price(String user_skill_price) {
            this.user_skill_price = user_skill_price;
        }

        public String getUser_skill_status() {
            return user_skill_status;
        }

        public void setUser_skill_status(String user_skill_status) {
            this.user_skill_status = user_skill_status;
        }

    }

    /**
     * Four daily reward pairs: sign, live, buy and share, again each a price string and a status
     * string.
     */
    public static class DayTaskBean {
        /**
         * day_sign_price : 1.00
         * day_live_price : 30.00
         * day_buy_price : 30.00
         * day_share_price : 30.00
         * day_sign_status : success
         * day_live_status : success
         * day_buy_status : success
         * day_share_status : success
         */

        private String day_sign_price;
        /**
         * As in the other groups, an unset field reads as null, so a key missing from the reply
         * leaves its getter returning null rather than "0.00".
         */
        private String day_live_price;
        private String day_buy_price;
        /**
         * The invite group has its own invite_share fields; those and this daily share pair are
         * separate values.
         */
        private String day_share_price;
        private String day_sign_status;
        private String day_live_status;
        private String day_buy_status;
        private String day_share_status;

        /**
         * Here the price and status accessors alternate task by task, in the same sign, live, buy,
         * share order as the fields.
         */
        public String getDay_sign_price() {
            return day_sign_price;
        }

        public void setDay_sign_price(String day_sign_price) {
            this.day_sign_price = day_sign_price;
        }

        public String getDay_sign_status() {
            return day_sign_status;
        }

        public void setDay_sign_status(String day_sign_status) {
            this.day_sign_status = day_sign_status;
        }

        public String getDay_live_price() {
            return day_live_price;
        }

        public void setDay_live_price(String day_live_price) {
            this.day_live_price = day_live_price;
        }

        public String getDay_live_status() {
            return day_live_status;
        }

        public void setDay_live_status(String day_live_status) {
            this.day_live_status = day_live_status;
        }

        public String getDay_buy_price() {
            return day_buy_price;
        }

        public void setDay_buy_price(String day_buy_price) {
            this.day_buy_price = day_buy_price;
        }

        public String getDay_buy_status() {
            return day_buy_status;
        }

        public void setDay_buy_status(String day_buy_status) {
            this.day_buy_status = day_buy_status;
        }

        public String getDay_share_price() {
            return day_share_price;
        }

        public void setDay_share_price(String day_share_price) {
            this.day_share_price = day_share_price;
        }

        public String getDay_share_status() {
            return day_share_status;
        }

        public void setDay_share_status(String day_share_status) {
            this.day_share_status = day_share_status;
        }
    }
}
