/*
 * Wraps a path expression string and its pieces, split with StringUtil.split on the characters
 * '.', '[' and ']'. The pieces are available as an array and through iteration, and the raw string
 * drives parent lookup, prefix matching, equality and hashing.
 */
package com.alibaba.wireless.mvvm.model;

import com.alibaba.wireless.mvvm.util.StringUtil;

import java.util.Iterator;

/**
 * ValueXPath is a reference of a 'VALUE' node in a tree, it is similar to 'XPath' in 'XML'.
 * a ValueXPath consists of path elements separated by '.', '[' and ']'.<br/>
 * example : foo.bar[0].notA[5]<br/>
 * example : foo[1][0] 
 *
 */
public class ValueXPath implements Iterable<String>{
	
	private String express;
	private String[] paths;
	
	/**
	 * Holds the empty expression; cross treats it by identity as a prefix of every path.
	 */
	public static final ValueXPath ROOT = new ValueXPath("");
	
	/**
	 * Only a leading '$' counts, so "a.$b" returns false.
	 */
	public boolean isNeedParse(){
		return express.startsWith("$");
	}
	
	public String value() {
		return express;
	}
	
	public String[] paths() {
		return paths;
	}
	
	/**
	 * With a null expression paths stays null and iteration yields nothing.
	 */
	public ValueXPath(String express){
		this.express = express;
		if(express != null)
			this.paths = StringUtil.split(express, ".[]");
	}
	
	/**
	 * Cuts only at the last '.', so "foo.bar[0]" gives "foo" and "foo[1][0]", which has no dot,
	 * gives "".
	 */
	public String getParentPath(){
		int index = express.lastIndexOf(".");
		return index < 0 ? "" : express.substring(0, index);
	}
	
	public boolean cross(String path){
		return cross(new ValueXPath(path));
	}
	
	/**
	 * Plain string prefix test, so "foo.bar" crosses "foo", and "foobar" also crosses "foo".
	 */
	public boolean cross(ValueXPath xpath){
		return xpath == ROOT ? true : express.startsWith(xpath.express);
	}
	
	/**
	 * Also equal to a String with the same text.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof String ? 
				((String)obj).equals(express)
				: obj instanceof ValueXPath ? 
						((ValueXPath)obj).express.equals(express) : false;
	}
	
	@Override
	public int hashCode() {
		return express.hashCode();
	}

	
	private class StringArrayIterator implements Iterator<String>{
		
		private int idx = 0;
		/**
		 * Fixed when the iterator is created.
		 */
		private final int size = paths != null ? paths.length : 0;

		@Override
		public boolean hasNext() {
			return idx < size;
		}

		@Override
		public String next() {
			return paths[idx++];
		}

		/**
		 * Does nothing; pieces are never removed from paths.
		 */
		@Override
		public void remove() {
			
		}
		
	}
	
	@Override
	public Iterator<String> iterator() {
		return new StringArrayIterator();
	}
}
