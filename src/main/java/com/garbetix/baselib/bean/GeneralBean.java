/*
 * Holds a partner application status: the partner's details in PartnerBean and the invite status
 * beside it. All values are text and read-only.
 */
package com.garbetix.baselib.bean;

/**
 * Partner application status.
 */
public class GeneralBean {

    private PartnerBean partner;
    /**
     * Sits outside partner, so it can still be read when the partner object is null.
     */
    private String invite_status;

    public PartnerBean getPartner() {
        return partner;
    }

    public String getInvite_status() {
        return invite_status;
    }

    public static class PartnerBean {

        private String name;
        private String mobile;
        private String address;
        private String invite;
        /**
         * The application's status is text, not a number, so any comparison has to be done on
         * strings.
         */
        private String status;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getInvite() {
            return invite;
        }

        public String getStatus() {
            return status;
        }
    }
}
