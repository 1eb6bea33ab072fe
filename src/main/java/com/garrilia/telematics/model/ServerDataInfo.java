/*
 * Holds one server configuration record: an integer id, app name, server address and port kept as
 * strings, deployment environment, selected version, an s3 bucket path and two s3 credential
 * values, and the three pathFinder values, the last of them named as an XMPP password. It has only
 * getters and setters, and nothing here validates, combines or defaults the connection values.
 */
package com.garrilia.telematics.model;

public class ServerDataInfo
{
    int id;
    /**
     * The two s3 credential fields have no default and stay null until set; the getters return
     * them unchanged.
     */
    String s3_access_key_id;
    String s3_secret_access_key;
    String app_name;
    /**
     * server_port is kept as a String, not an int, so callers that need a number must parse it and
     * handle null or non-numeric text.
     */
    String server_ip;
    String server_port;
    String deployment_environment;
    String s3_bucket_path;
    String versionSelected;
    /**
     * The three pathFinder fields start as "", while every other String field here starts null, so
     * on a fresh instance only these are non-null.
     */
    String pathFinderhostName = "";
    String pathFinderserviceName = "";
    String pathFinderxmppPassword = "";


    public String getApp_name() {
        return app_name;
    }

    public String getDeployment_environment() {
        return deployment_environment;
    }

    public int getId() {
        return id;
    }

    public String getPathFinderhostName() {
        return pathFinderhostName;
    }

    public String getPathFinderserviceName() {
        return pathFinderserviceName;
    }

    public String getPathFinderxmppPassword() {
        return pathFinderxmppPassword;
    }

    public String getS3_access_key_id() {
        return s3_access_key_id;
    }

    public String getS3_bucket_path() {
        return s3_bucket_path;
    }

    public String getS3_secret_access_key() {
        return s3_secret_access_key;
    }

    public String getServer_ip() {
        return server_ip;
    }

    public String getServer_port() {
        return server_port;
    }

    public String getVersionSelected() {
        return versionSelected;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setDeployment_environment(String deployment_environment) {
        this.deployment_environment = deployment_environment;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPathFinderhostName(String pathFinderhostName) {
        this.pathFinderhostName = pathFinderhostName;
    }

    public void setPathFinderserviceName(String pathFinderserviceName) {
        this.pathFinderserviceName = pathFinderserviceName;
    }

    public void setPathFinderxmppPassword(String pathFinderxmppPassword) {
        this.pathFinderxmppPassword = pathFinderxmppPassword;
    }

    public void setS3_access_key_id(String s3_access_key_id) {
        this.s3_access_key_id = s3_access_key_id;
    }

    public void setS3_bucket_path(String s3_bucket_path) {
        this.s3_bucket_path = s3_bucket_path;
    }

    public void setS3_secret_access_key(String s3_secret_access_key) {
        this.s3_secret_access_key = s3_secret_access_key;
    }

    public void setServer_ip(String server_ip) {
        this.server_ip = server_ip;
    }

    public void setServer_port(String server_port) {
        this.server_port = server_port;
    }

    public void setVersionSelected(String versionSelected) {
        this.versionSelected = versionSelected;
    }
}
