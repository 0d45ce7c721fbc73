/*
 * Gives random integers from a new Random per call and pads them to a fixed width. FixBefore
 * prefixes padding and keeps the rightmost lockLeng characters. FixAfter repeats the digits and
 * keeps the leftmost ones.
 */
package com.melrilor.framework.commonutil;

import java.util.Random;

public class RandomUtil
{
	public static int GetRandom(int bound)
	{
		Random rand = new Random();
		// bound must be positive, else nextInt throws IllegalArgumentException; results lie in 0
		// to bound-1.
		int randNum = rand.nextInt(bound);
		return randNum;
	}
	
	public static String GetRandomStringFixBefore(int bound, int lockLeng, String padding)
	{
		int random = GetRandom(bound);
		String result = String.valueOf(random);
		//前面补0
		while(result.length()<lockLeng)
		{
			// With padding "ab" and lockLeng 4, "7" grows to "ab7" and then "abab7", and the cut
			// below keeps "bab7".
			result = padding + result;
		}
		
		if(result.length()>lockLeng)
		{
			result = result.substring(result.length()-lockLeng, result.length());
		}
		return result;
	}
	
	public static String GetRandomStringFixAfter(int bound, int lockLeng, String padding)
	{
		int random = GetRandom(bound);		
		String result = String.valueOf(random);
		//重复自身补足长度
		while(result.length()<lockLeng)
		{
			// With lockLeng 5, "12" doubles to "1212" and then "12121212", which is cut to
			// "12121".
			result = result + result;
		}
		
		if(result.length()>lockLeng)
		{
			result = result.substring(0, lockLeng);
		}
		return result;
	}
	
	
	public static void main(String[] args)
	{
		for(int i=0;i<100;i++)
		{
			String value = GetRandomStringFixBefore(99999999, 8, "0");
			System.out.println(value);
		}
	}
}
