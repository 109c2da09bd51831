/*
 * Holds one ad-configuration record as plain strings, with one getter and setter pair for each
 * field and no validation or parsing. The longer constructor fills the record metadata (created
 * and updated times, description and object id) as well as the activity fields, and the shorter
 * one fills only the five activity fields. Any numeric or boolean meaning of the counter, flag and
 * init values is left to the code that reads them.
 */
package com.dorsalia.vidspeed;

public class AdValueFirebase {

    /**
     * Counter, flag and init values are held as text, so callers must convert them and handle
     * values that do not parse.
     */
    private String act_Counter;
    private String act_Flag;
    private String act_Id;
    private String act_Init;
    private String act_Name;
    private String createdAt;
    private String discription;
    private String objectId;
    private String updatedAt;

    public AdValueFirebase(String act_Counter, String act_Flag, String act_Id, String act_Init, String act_Name,
                           String createdAt, String discription, String objectId, String updatedAt) {
        this.act_Counter = act_Counter;
        this.act_Flag = act_Flag;
        this.act_Id = act_Id;
        this.act_Init = act_Init;
        this.act_Name = act_Name;
        this.createdAt = createdAt;
        this.discription = discription;
        this.objectId = objectId;
        this.updatedAt = updatedAt;
    }

    /**
     * Leaves createdAt, discription, objectId and updatedAt null, so their getters return null
     * until the matching setters are called.
     */
    public AdValueFirebase(String act_Counter, String act_Flag, String act_Id, String act_Init, String act_Name) {
        this.act_Counter = act_Counter;
        this.act_Flag = act_Flag;
        this.act_Id = act_Id;
        this.act_Init = act_Init;
        this.act_Name = act_Name;

    }

    public String getAct_Counter() {
        return act_Counter;
    }

    public void setAct_Counter(String act_Counter) {
        this.act_Counter = act_Counter;
    }

    public String getAct_Flag() {
        return act_Flag;
    }

    public void setAct_Flag(String act_Flag) {
        this.act_Flag = act_Flag;
    }

    public String getAct_Id() {
        return act_Id;
    }

    public void setAct_Id(String act_Id) {
        this.act_Id = act_Id;
    }

    public String getAct_Init() {
        return act_Init;
    }

    public void setAct_Init(String act_Init) {
        this.act_Init = act_Init;
    }

    public String getAct_Name() {
        return act_Name;
    }

    public void setAct_Name(String act_Name) {
        this.act_Name = act_Name;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
