/*
 * A plain bean for one game role: role id, level and name plus server id and name, all kept as
 * strings. It has a getter and setter for each field and a toString that lists them.
 */
package com.dravevik.loggsdk.common;

/**
 * The game's role record, as DlogSdk.uploadUserData builds it.
 */
public class LogGameInfo {
    private String role_id;
    private String role_level;
    private String role_name;
    private String server_id;
    private String server_name;

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    @Override
    public String toString() {
        // Each value sits in single quotes, so an unset field prints as 'null' and an empty one
        // prints as ''.
        return "LogGameInfo{role_id='" + role_id + "', role_level='" + role_level + "', role_name='" + role_name
                + "', server_id='" + server_id + "', server_name='" + server_name + "'}";
    }
}
