/*
 * Integer codes for the kind of item a favorite refers to.
 */
package com.garsatec.boma.model.em;

public class FavoriteType {

	public static final int FAVORITE_TYPE_FOOD_MATERIAL = 1;
	public static final int FAVORITE_TYPE_PREGNANCY_WIKI = 2;
	public static final int FAVORITE_TYPE_ISSUE = 3;
}
