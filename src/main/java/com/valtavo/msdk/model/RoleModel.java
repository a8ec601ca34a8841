/*
 * Describes a role as seven Strings: server id and name, role id and name, role level, VIP level
 * and remainder. It can be filled with the no-arg constructor plus setters, or through the nested
 * Builder. Builder.build passes the builder to the public constructor, which copies every field
 * once. Later builder calls therefore leave an already built RoleModel unchanged, and one builder
 * can produce several models. Getters return fields raw, so unset values are null rather than "".
 */
package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * RoleModel
 *
 */
public class RoleModel extends BaseModel implements Serializable {


    /**
     * server id
     */
    private String serverid;


    /**
     * server name
     */
    private String servername;


    /**
     * role id
     */
    private String roleid;


    /**
     * role name
     */
    private String rolename;


    /**
     * role level
     */
    private String rolelevel;


    /**
     * vip level
     */
    private String viplevel;


    /**
     * remainder
     */
    private String remainder;


    /**
     * Leaves all seven fields null for callers that fill them through the setters.
     */
    public RoleModel() {
    }


    /**
     * This constructor is public, so new RoleModel(builder) can be called directly as well as
     * through build(). Fields the builder never set stay null.
     */
    public RoleModel(Builder builder) {
        this.serverid = builder.serverid;
        this.servername = builder.servername;
        this.roleid = builder.roleid;
        this.rolename = builder.rolename;
        this.rolelevel = builder.rolelevel;
        this.viplevel = builder.viplevel;
        this.remainder = builder.remainder;
    }


    /**
     * Its setters return this so calls chain. For example, new
     * Builder().setServerid("1").setRoleid("9").build() gives a model with those two fields set
     * and the other five null.
     */
    public static class Builder {

        private String serverid;
        private String servername;
        private String roleid;
        private String rolename;
        private String rolelevel;
        private String viplevel;
        private String remainder;


        public Builder setServerid(String serverid) {
            this.serverid = serverid;
            return this;
        }


        public Builder setServername(String servername) {
            this.servername = servername;
            return this;
        }


        public Builder setRoleid(String roleid) {
            this.roleid = roleid;
            return this;
        }


        public Builder setRolename(String rolename) {
            this.rolename = rolename;
            return this;
        }


        public Builder setRolelevel(String rolelevel) {
            this.rolelevel = rolelevel;
            return this;
        }


        public Builder setViplevel(String viplevel) {
            this.viplevel = viplevel;
            return this;
        }


        public Builder setRemainder(String remainder) {
            this.remainder = remainder;
            return this;
        }


        /**
         * Each call creates a separate RoleModel from the builder's current values.
         */
        public RoleModel build() {
            return new RoleModel(this);
        }

    }


    public String getServerid() {
        return serverid;
    }


    public void setServerid(String serverid) {
        this.serverid = serverid;
    }


    public String getServername() {
        return servername;
    }


    public void setServername(String servername) {
        this.servername = servername;
    }


    public String getRoleid() {
        return roleid;
    }


    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }


    public String getRolename() {
        return rolename;
    }


    public void setRolename(String rolename) {
        this.rolename = rolename;
    }


    /**
     * Levels are kept as Strings, and no numeric format is checked anywhere in this class.
     */
    public String getRolelevel() {
        return rolelevel;
    }


    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }


    public String getViplevel() {
        return viplevel;
    }


    public void setViplevel(String viplevel) {
        this.viplevel = viplevel;
    }


    public String getRemainder() {
        return remainder;
    }


    public void setRemainder(String remainder) {
        this.remainder = remainder;
    }


    @Override
    public String toString() {
        // Unset fields appear as null in this output.
        return "RoleModel [serverid=" + serverid + ", servername=" + servername + ", roleid=" + roleid
                + ", rolename=" + rolename + ", rolelevel=" + rolelevel + ", viplevel=" + viplevel
                + ", remainder=" + remainder + "]";
    }

}
