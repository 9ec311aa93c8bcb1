/*
 * Maps one row of the cymk_messages table for ORMLite.
 */
package com.lordenia.zy.thirteen.db.systemMsg.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One stored system message: its row id, and msg_id, the message's id by which it is deleted.
 */
@DatabaseTable(tableName = "cymk_messages")
public class MessageInfoEntity {

    /**
     * generatedId makes the database pick the id on insert; Integer stays null until then.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField(columnName = "msg_id")
    private String msg_id;

    /**
     * The no-argument constructor ORMLite uses to build an entity for each row it reads.
     */
    public MessageInfoEntity() {
    }
}
