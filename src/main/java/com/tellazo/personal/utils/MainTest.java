/*
 * Empty program entry point; main ignores its arguments and returns.
 */
package com.tellazo.personal.utils;

public class MainTest{
  public static void main(String[] args){
  }
}
