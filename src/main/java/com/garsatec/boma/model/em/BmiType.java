package com.garsatec.boma.model.em;

/**
 * 
 * @类名称 : BmiType
 * @类描述 : 称重 suggestion
 *
 */
public class BmiType {

	/**
	 * Values run 1 to 4 in order of rising weight, so a comparison against these codes can rely on
	 * that ordering.
	 */
	public static final int BMI_TYPE_THIN = 1;// 体重不足
	public static final int BMI_TYPE_NORMAL = 2;// 体重理想
	public static final int BMI_TYPE_FAT = 3;// 体重超标
	public static final int BMI_TYPE_ULTRA_FAT = 4;// 体重过高胖不可耐
}
