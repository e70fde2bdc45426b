/*
 * Static wrappers around Gson that convert objects to JSON and back into single beans, typed lists
 * and maps. One Gson instance is built in the static block and shared, while fromJsonList builds
 * its own.
 */
package com.belsatro.shareme.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonUtils {
   private static Gson gson;

   static {
       // The static block runs once while gson is still null, so this check always creates the
       // instance and the null checks in the methods below always pass.
       if (gson == null) {
           gson = new Gson();
       }
   }


   private JsonUtils() {
   }


   /**
    * 转成json
    */
   public static String toJson(Object object) {
       String gsonString = null;
       if (gson != null) {
           gsonString = gson.toJson(object);
       }
       return gsonString;
   }

   /**
    * 转成bean
    */
   public static <T> T fromJson(String json, Class<T> cls) {
       T t = null;
       if (gson != null) {
           try {
               // Malformed JSON or a type mismatch is printed and swallowed, so the caller gets
               // null.
               t = gson.fromJson(json, cls);
           } catch (Exception e) {
               e.printStackTrace();
           }
       }
       return t;
   }
/**
 * 转成list
 */
    public static <T> List<T> fromJsonList(String gsonString, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        try {
            Gson gson = new Gson();
            // Parsing into a JsonArray and converting each element with cls avoids erased
            // generics. A non-array input or a bad element ends the loop, and the elements
            // converted so far are returned.
            JsonArray array = new JsonParser().parse(gsonString).getAsJsonArray();
            for (final JsonElement elem : array) {
                list.add(gson.fromJson(elem, cls));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


   /**
    * 转成list中有map的
    */
   public static <T> List<Map<String, T>> fromJsonListMap(String gsonString) {
       List<Map<String, T>> list = null;
       if (gson != null) {
           // T is erased in this TypeToken, so values are built as plain Objects: numbers become
           // Double and nested objects become maps. Parse errors are not caught here.
           list = gson.fromJson(gsonString, new TypeToken<List<Map<String, T>>>() {
           }.getType());
       }
       return list;
   }


   /**
    * 转成map
    */
   public static <T> Map<String, T> fromJsonMap(String gsonString) {
       Map<String, T> map = null;
       if (gson != null) {
           map = gson.fromJson(gsonString, new TypeToken<Map<String, T>>() {
           }.getType());
       }
       return map;
   }
}
