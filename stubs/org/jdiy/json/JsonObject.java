package org.jdiy.json;

import com.alibaba.fastjson2.JSONObject;

/**
 * 替身（stand-in）：JDiy 的 org.jdiy.json.JsonObject 不在任何仓库中提供。
 * fastjson2 的 JSONObject 本身是可序列化的 Map，toString 输出 JSON 文本；这里不加成员。
 */
public class JsonObject extends JSONObject {
}
