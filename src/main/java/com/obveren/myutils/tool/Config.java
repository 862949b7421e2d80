/*
 * Holds process-wide static settings read by other code: a project folder name that setProjectPath
 * replaces at runtime, a log file name, and log and cache subfolder strings exposed through
 * getters.
 */
package com.obveren.myutils.tool;

public class Config {
	public static String mProjectName ="Suyihua" ;   							//项目文件夹

	public static final String LOGGER_FILE_NAME="work.txt";					//日志保存文件名	
	private static String cacheLog = "log/";
	private static String cacheImage = "cache/";
	
	//////////					获取
	public static String getProjectName(){
		return mProjectName;
	}
	public static String getCacheLog(){
		return cacheLog;
	}
	public static String getCacheImage(){
		return cacheImage;
	}
	//////////					设置
	public static void setProjectPath(String pathName){
		mProjectName = pathName;
	}
}
