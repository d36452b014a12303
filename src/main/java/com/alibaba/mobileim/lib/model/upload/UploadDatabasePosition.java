/*
 * Implements ChunkPosition by forwarding each call to a FileUploadPositionDAO bound to the
 * PositionConstract.WQPosition content URI and the given uid. This lets chunk upload offsets
 * persist across runs. A lookup needs the file, while update and delete need the fileId.
 */
package com.alibaba.mobileim.lib.model.upload;

import android.content.Context;

import com.alibaba.mobileim.channel.upload.ChunkPosition;
import com.alibaba.mobileim.channel.upload.Position;
import com.alibaba.mobileim.lib.model.provider.PositionConstract;

import java.io.File;

public class UploadDatabasePosition implements ChunkPosition {
	private PositionDAO positionDAO;

	public UploadDatabasePosition(Context context, String uid) {
		if (positionDAO == null)
			positionDAO = new FileUploadPositionDAO(context, PositionConstract.WQPosition.CONTENT_URI, uid);
	}

	@Override
	public Position fetchPosition(File file) {
		// Matches only when the stored path equals this absolute path exactly.
		Position position = positionDAO.queryByPath(file.getAbsolutePath());
		return position;
	}

	@Override
	public boolean updatePosition(Position positionVO) {
		return positionDAO.update(positionVO);
	}

	@Override
	public boolean savePosition(Position positionVO) {
		return positionDAO.insert(positionVO);
	}

	@Override
	public boolean deletePosition(String fileId) {
		return positionDAO.delete(fileId);
	}

}
