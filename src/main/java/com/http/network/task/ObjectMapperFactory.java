/*
 * One shared Jackson mapper, reached through getObjectMapper, turns request models into JSON
 * strings or maps and writes response JSON into existing objects.
 */
package com.http.network.task;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.util.Map;

/**
 * 模型与 JSON 互转：按字段读写，忽略未知字段与空值
 */
public class ObjectMapperFactory {

    private static final ObjectMapperFactory INSTANCE = new ObjectMapperFactory();

    /**
     * NONE for all accessors, then ANY for fields, means private fields are mapped and getters and
     * setters are ignored. Empty objects serialize as {} instead of failing.
     */
    private final ObjectMapper mMapper = new ObjectMapper()
            .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static ObjectMapperFactory getObjectMapper() {
        return INSTANCE;
    }

    public String model2JsonStr(Object model) {
        try {
            return mMapper.writeValueAsString(model);
        } catch (Exception e) {
            // Any serialization failure yields null, so callers must check the result.
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> model2Map(Object model) {
        // Not caught, so conversion errors reach the caller.
        return mMapper.convertValue(model, Map.class);
    }

    /**
     * 用 JSON 填充已有对象（响应的 code、message、data）
     */
    public <T> T update(T target, String json) throws Exception {
        // Writes JSON values over the given object and returns it. Fields absent from the JSON
        // keep their current values; for example code stays -1.
        return mMapper.readerForUpdating(target).readValue(json);
    }
}
