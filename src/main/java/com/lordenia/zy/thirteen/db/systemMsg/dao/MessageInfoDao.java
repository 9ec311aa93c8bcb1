/*
 * Stores and reads MessageInfoEntity rows. An ORMLite Dao does inserts, updates and queries, while
 * a writable SQLiteDatabase from the same DatabaseHelper runs raw deletes on the "cymk_messages"
 * table. Every Dao call catches SQLException and prints it, so a failure leaves the caller with
 * null, 0 or no effect rather than an exception.
 */
package com.lordenia.zy.thirteen.db.systemMsg.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.lordenia.zy.thirteen.db.systemMsg.DatabaseHelper;
import com.lordenia.zy.thirteen.db.systemMsg.entity.MessageInfoEntity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MessageInfoDao {
	private Dao<MessageInfoEntity, Integer> mMessageDao;
	private DatabaseHelper mHelper;
	private SQLiteDatabase mDB;
	private Context mContext;
	private static final String TAG = MessageInfoDao.class.getSimpleName();
	/**
	 * Both the Dao and the database handle come from the one helper returned by
	 * DatabaseHelper.getHelper, and every other method relies on one of the two.
	 */
	public MessageInfoDao(Context context) {
		mContext = context;
		try {
			mHelper = DatabaseHelper.getHelper(context);
			mMessageDao = mHelper.getDao(MessageInfoEntity.class);
			mDB = mHelper.getWritableDatabase();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 添加一条信息
	 * */
	public void insert(MessageInfoEntity info) {
		try {
			mMessageDao.create(info);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 添加多条消息
	 */
	public void insertList(List<MessageInfoEntity> infos) {
		if (infos == null || infos.size() <= 0) {
			return;
		}
		try {
			for (MessageInfoEntity info : infos) {
				// createOrUpdate updates an entity whose id is already stored instead of failing
				// on the duplicate. An exception ends the loop at that element, and the rows
				// written before it stay.
				mMessageDao.createOrUpdate(info);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新MessageInfo
	 */
	public void updateMessageInfo(MessageInfoEntity infoEntity) {
		try {
			mMessageDao.update(infoEntity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询某一条信息
	 */
	public MessageInfoEntity queryMessageForId(int messageId) {
		MessageInfoEntity temp = null;
		try {
			// The result is null when no row has this id, or when the query throws.
			temp = mMessageDao.queryForId(messageId);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return temp;
	}

	
	/**
	 * 删除一条消息
	 */
	public int delMessageInfo(String msgIds){
		// msgIds is bound as one argument, so it matches a single msg_id value exactly. The result
		// is the number of rows removed.
		return mDB.delete("cymk_messages", "msg_id =? ", new String[]{msgIds});
	}
	
	/**
	 * 删除全部
	 */
	public int delAll(){
	// A null where clause removes every row in the table and returns how many there were.
	return	mDB.delete("cymk_messages", null, null);
	}
	
	/**
	 * 查询全部消息，追加到infos中并返回其数量
	 */
	public int queryMessageInfoList(List<MessageInfoEntity> infos) {
		int resultNum = 0;
		try {
			List<MessageInfoEntity> infoEntities = mMessageDao.queryForAll();

			// A null argument gets a local list that the caller never sees, though its size is
			// still returned. The count covers the whole list: with 2 items passed in and 3 rows
			// stored, the result is 5.
			if (infos == null) {
				infos = new ArrayList<MessageInfoEntity>();
			}

			if (infoEntities != null && infoEntities.size() > 0) {
				infos.addAll(infoEntities);
			}
			resultNum = infos.size();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return resultNum;
	}

	/**
	 * 关闭数据库（当前只打印日志）
	 */
	public void closeDB(){
		Log.i(TAG, "closeDB");
	}
}
