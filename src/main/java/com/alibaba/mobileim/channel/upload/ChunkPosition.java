package com.alibaba.mobileim.channel.upload;

import java.io.File;

/**
 * 文件上传断点续传存储接口，存储上传的位置。
 */
public interface ChunkPosition {
	/**
	 * 从文件存储系统中fetch保存上传位置
	 * 
	 * @param file
	 *            上传的文件
	 * @return 保存的文件断点数据，如果没有存储，就返回null
	 */
	public Position fetchPosition(File file);

	/**
	 * 存储断点信息
	 * 
	 * @param position 文件的断点数据
	 * @return true 存储成功，false 失败
	 */
	public boolean savePosition(Position position);
	
	/**
	 * 更新存储的断点信息
	 * @param position 文件的断点数据
	 * @return true 更新成功，false 失败
	 */
	public boolean updatePosition(Position position);
	
	/**
	 * 删除保存的断点信息
	 * 
	 * @param fileId 参数生成的fileId
	 * @return true 删除成功，false 失败
	 */
	public boolean deletePosition(String fileId);

}
