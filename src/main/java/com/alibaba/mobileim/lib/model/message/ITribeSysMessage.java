/*
 * Tribe system message that adds a hint flag and a recommender.
 */
package com.alibaba.mobileim.lib.model.message;

public interface ITribeSysMessage extends ISysMessage{

	public boolean isHint();
	
	public String getRecommender();

}
