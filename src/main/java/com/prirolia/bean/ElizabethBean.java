/*
 * Holds one row of a command-to-response table as plain package-visible fields: an int id, a
 * command string, two response strings, an int respondNum, two remarks strings and a boolean flag.
 * Each getter returns the field exactly as last set, and nothing here checks values or links them,
 * so unset strings stay null, the ints start at 0 and the flag at false.
 */
package com.prirolia.bean;

//命令匹配响应表
public class ElizabethBean {
	//索引
	int id;
	//命令
	String command;
	//第一条返回结果
	String respondOne;
	//第二条返回结果
	String respondTwo;
	//是需要第一条返回结果，还是第二条返回结果
	int respondNum;
	//上条语句执行的结果
	String remarksOne;
	//是否同步
	boolean isSpecial;
	//第两条语句执行的结果
	String remarksTwo;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getRespondOne() {
		return respondOne;
	}

	public void setRespondOne(String respondOne) {
		this.respondOne = respondOne;
	}

	public String getRespondTwo() {
		return respondTwo;
	}

	public void setRespondTwo(String respondTwo) {
		this.respondTwo = respondTwo;
	}

	/**
	 * Returns 0 until set; no code here ties the value to respondOne or respondTwo, so callers
	 * decide what each number selects.
	 */
	public int getRespondNum() {
		return respondNum;
	}

	public void setRespondNum(int respondNum) {
		this.respondNum = respondNum;
	}

	public String getRemarksOne() {
		return remarksOne;
	}

	public void setRemarksOne(String remarksOne) {
		this.remarksOne = remarksOne;
	}

	/**
	 * The pair isSpecial()/setSpecial() follows the boolean bean naming, so bean tools see the
	 * property as special, not isSpecial.
	 */
	public boolean isSpecial() {
		return isSpecial;
	}

	public void setSpecial(boolean special) {
		isSpecial = special;
	}

	public String getRemarksTwo() {
		return remarksTwo;
	}

	public void setRemarksTwo(String remarksTwo) {
		this.remarksTwo = remarksTwo;
	}
}
