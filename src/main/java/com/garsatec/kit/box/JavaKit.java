/*
 * Null-tolerant list and string checks; the item getters return null when the list is null or
 * empty, the index is past the end, or the item itself is null.
 */
package com.garsatec.kit.box;

import java.util.List;

public class JavaKit {
	public static boolean isListEmpty(List<?> list){
		boolean result = true;
		if (list != null && !list.isEmpty()) {
			result = false;
		}
		return result;
	}
	
	public static Object getListFirstItem(List<Object> list){
		Object result = null;
		if (isListEmpty( list ) == false && list.get(0) != null) {
			result = list.get(0);
		}
		return result;
	}
	
	public static Object getListItemById(List<Object> list, int id){
		Object result = null;
		// With a list of size 3, id 3 fails this bound and yields null.
		if (isListEmpty( list ) == false 
				&& id < list.size()
				&& list.get(id) != null) {
			result = list.get(id);
		}
		return result;
	}
	
	public static boolean isStringEmpty(String text){
		// Whitespace-only text such as "  " counts as empty.
		return text == null || text.trim().equals("");
	}
	
	public JavaKit(){
		
	}
}
