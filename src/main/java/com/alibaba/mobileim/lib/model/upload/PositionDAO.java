/*
 * Storage contract for upload positions: insert, update and delete keyed by fileId, and lookup by
 * file path.
 */
package com.alibaba.mobileim.lib.model.upload;

import com.alibaba.mobileim.channel.upload.Position;

public interface PositionDAO {

	boolean insert(Position positionVO);

	boolean update(Position positionVO);

	boolean delete(String fileId);

	Position queryByPath(String path);
}
