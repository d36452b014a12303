/*
 * Plain data holder for one file's saved upload breakpoint, read and written through
 * ChunkPosition.
 */
package com.alibaba.mobileim.channel.upload;

public class Position {
	
	/**
	 * 文件的唯一id
	 */
	public String fileId;
	
	/**
	 * 文件路径
	 */
	public String filePath;
	
	/**
	 * 偏移量
	 */
	public Long position;
	
	/**
	 * 当前上传的块序号
	 */
	public Integer blockOrder;
	
	public Integer id;
	
}
