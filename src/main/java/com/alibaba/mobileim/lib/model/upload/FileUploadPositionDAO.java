/*
 * Maps upload Position objects to rows behind the content URI given to the constructor. Rows are
 * matched by file_id for update and delete, and by path for lookup. fillContentValue and
 * fillObject convert in each direction, and the AbstractTemplateDAO base class performs the actual
 * provider calls with them.
 */
package com.alibaba.mobileim.lib.model.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.mobileim.channel.upload.Position;

import java.util.List;

public class FileUploadPositionDAO extends AbstractTemplateDAO<Position> implements PositionDAO {
	public FileUploadPositionDAO(Context context, Uri contentUri, String uid) {
		super(context, contentUri, uid);
	}

	@Override
	public boolean insert(Position positionVO) {
		return super.insert(positionVO);
	}

	@Override
	public boolean update(Position positionVO) {
		String fileId = positionVO.fileId;
		ContentValues value = fillContentValue(positionVO);
		// Every row whose file_id equals the object's fileId is updated. Fields that
		// fillContentValue omits keep their stored values.
		return super.update(uri, value, "file_id" + "=?", new String[] { fileId });
	}

	@Override
	public boolean delete(String fileId) {
		return super.delete(uri, "file_id" + "=?", new String[] { fileId });
	}

	@Override
	public Position queryByPath(String path) {
		// Returns the row whose path matches exactly. Callers such as fetchPosition pass an
		// absolute path.
		return super.queryOne("path" + "=?", new String[] { path });
	}

	@Override
	public Position fillObject(Cursor cursor) {
		Position item = new Position();
		// Columns are looked up by name, so the row must contain _id, path, file_id, position and
		// block_order.
		item.id = cursor.getInt(cursor.getColumnIndex("_id"));
		item.filePath = cursor.getString(cursor.getColumnIndex("path"));
		item.fileId = cursor.getString(cursor.getColumnIndex("file_id"));
		item.position = cursor.getLong(cursor.getColumnIndex("position"));
		item.blockOrder = cursor.getInt(cursor.getColumnIndex("block_order"));
		return item;
	}

	@Override
	public ContentValues fillContentValue(Position position) {
		ContentValues value = new ContentValues();
		// Null numbers and null or empty strings are left out rather than written, so an update
		// never clears them.
		if (position.blockOrder != null)
			value.put("block_order", position.blockOrder);
		if (position.position != null)
			value.put("position", position.position);
		if (position.filePath != null && !position.filePath.equalsIgnoreCase(""))
			value.put("path", position.filePath);
		if (position.fileId != null && !position.fileId.equalsIgnoreCase(""))
			value.put("file_id", position.fileId);
		return value;
	}

	@Override
	public List<Position> queryList(String selection, String[] selectionArgs) {
		return super.queryList(selection, selectionArgs);
	}

}
