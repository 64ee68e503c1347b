/*
 * Makes random digit strings and letter-digit codes from SecureRandom.
 */
package com.telmerix.framework.common.util;

import com.google.common.collect.Maps;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Random;

public class RandomUtil {
	/**
	 *功能描述：  随机数（各位数字互不相同）
	 *参数：number 位数长度
	 *返回值：
	 * String
	 */
	public static String getRandom(int number) {
		Map<Integer,Integer> pool=Maps.newHashMap();
		Random random = new SecureRandom();
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < number; i++) {
			int temp = random.nextInt(10);
			// A repeated digit raises the loop bound, so drawing stops only after number distinct
			// digits; for number 3, draws 4, 4, 7, 1 give 471.
			if (pool.containsValue(temp)) {
				number++;
			} else {
				pool.put(i, temp);
				result.append(temp);
			}
		}
		return result.toString();
	}
	/**
	 *功能描述：  随机数
	 *参数：length 位数长度
	 *返回值：
	 * String
	 */
	public static String createCode(int length) {
		 String code = "";
          for(int i = 0; i < length; i++){
             Random ran = new SecureRandom();
             // The absolute remainder lies in 0 to 90: 65 to 90 become letters A to Z, so 72 gives
             // H, and any other value keeps its last digit, so 37 gives 7.
             int num = Math.abs(ran.nextInt() % 91);
             if(65 <= num && num <= 90){// 65-90 为大写字母
                  char c = (char) num;
                  code += c;
              }
             else{
                 num = num % 10;// 其余取个位数字
                 code += num;
             }
        }
          return code;
	}
	//测试
  public static void main(String args[]){
	  String code = createCode(4);
	  System.out.println("code====="+code);
  }
}
