/*
 * Supplies the fixed vocabulary of command keywords the voice layer recognises. It covers English
 * action words, Chinese verbs, light, air-conditioner and clothes-airer terms, and numeric strings
 * for temperature steps and percentages. KeyValue rebuilds and returns a single list held by the
 * instance.
 */
package com.prirolia.voice;

import java.util.ArrayList;
import java.util.List;

public class OperationUtil {

	/**
	 * Each OperationUtil owns one list, and KeyValue hands back this same object on every call, so
	 * a caller holding an earlier result sees it refilled by the next call.
	 */
	List<String> operationList = new ArrayList<String>();

	public List<String> KeyValue() {
		// Clearing first stops repeated calls from appending the vocabulary again; without it the
		// second call would return every keyword twice.
		operationList.clear();
		// 普通操作
		operationList.add("Open");
		operationList.add("Close");
		operationList.add("Stop");
		operationList.add("Bright");
		operationList.add("Dark");
		// 升降操作
		operationList.add("Rise");
		operationList.add("Drop");
		// 调色灯光操作
		operationList.add("Blue");
		operationList.add("Red");
		operationList.add("Green");
		operationList.add("Yellow");
		operationList.add("Pink");
		operationList.add("Purple");
		operationList.add("Orange");
		operationList.add("White");
		// 三色调色灯光操作
		operationList.add("Color");
		// 通用
		operationList.add("开");
		operationList.add("关");
		operationList.add("停");
		operationList.add("变成");
		operationList.add("调到");
		operationList.add("百分之百");
		// 灯光调节
		operationList.add("夜灯");
		operationList.add("亮");
		operationList.add("暗");
		operationList.add("冷");
		operationList.add("暖");
		operationList.add("蓝");
		operationList.add("红");
		operationList.add("绿");
		operationList.add("黄");
		operationList.add("粉");
		operationList.add("紫");
		operationList.add("橙");
		operationList.add("彩色");
		operationList.add("白色");
		// 空调操作
		operationList.add("模式制冷");
		operationList.add("制冷");
		operationList.add("制热");
		operationList.add("送风");
		operationList.add("除湿");
		operationList.add("模式自动");
		operationList.add("风速高");
		operationList.add("高");
		operationList.add("中");
		operationList.add("低");
		operationList.add("自动风速");
		operationList.add("溫度");
		operationList.add("度");
		operationList.add("上升");
		operationList.add("下降");
		// 晾衣架操作
		operationList.add("消毒");
		operationList.add("烘干");
		operationList.add("风干");
		operationList.add("照明");
		operationList.add("灯");
		// 阶段
		operationList.add("5");
		operationList.add("6");
		operationList.add("7");
		operationList.add("8");
		operationList.add("9");
		operationList.add("10");
		operationList.add("11");
		operationList.add("12");
		operationList.add("13");
		operationList.add("14");
		operationList.add("15");
		operationList.add("16");
		operationList.add("17");
		operationList.add("18");
		operationList.add("19");
		operationList.add("20");
		operationList.add("21");
		operationList.add("22");
		operationList.add("23");
		operationList.add("24");
		operationList.add("25");
		operationList.add("26");
		operationList.add("27");
		operationList.add("28");
		operationList.add("29");
		operationList.add("30");
		operationList.add("31");
		operationList.add("32");
		// 百分比
		operationList.add("30");
		operationList.add("40");
		operationList.add("50");
		operationList.add("60");
		operationList.add("70");
		operationList.add("80");
		operationList.add("90");
		operationList.add("100");
		return operationList;
	}


}
