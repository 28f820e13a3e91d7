/*
 * Gson serializer that writes a StatReportBody as one JSON object: five device fields, then an
 * items array with one object per CallStatsItem.
 */
package vn.ralrerio.onecontact.data.serializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import vn.ralrerio.onecontact.data.StatReportBody;
import vn.ralrerio.onecontact.db.entity.CallStatsItem;

public final class StatReportSerializer implements JsonSerializer<StatReportBody> {

  @Override
  public JsonElement serialize(StatReportBody src, Type typeOfSrc, JsonSerializationContext context) {
    JsonObject result = new JsonObject();

    // Each device field is written as JSON null when src is null.
    result.addProperty("screen_width", src != null ? src.getScreenWidth() : null);
    result.addProperty("screen_height", src != null ? src.getScreenHeight() : null);
    result.addProperty("device_brand", src != null ? src.getDeviceBrand() : null);
    result.addProperty("device_name", src != null ? src.getDeviceName() : null);
    result.addProperty("device_id", src != null ? src.getDeviceId() : null);

    JsonArray items = new JsonArray();

    // Items are written in iteration order. Each becomes an object with call_id,
    // call_bytes_received, call_packets_received, call_packets_lost and timestamp, read from the
    // matching getters.
    for (CallStatsItem item : src.getItems()) {
      JsonObject itemObj = new JsonObject();
      itemObj.addProperty("call_id", item.getCallId());
      itemObj.addProperty("call_bytes_received", item.getBytesReceived());
      itemObj.addProperty("call_packets_received", item.getPacketsReceived());
      itemObj.addProperty("call_packets_lost", item.getPacketsLost());
      itemObj.addProperty("timestamp", item.getTimestamp());

      items.add(itemObj);
    }

    // JsonObject keeps insertion order, so the items array comes after the device fields.
    result.add("items", items);
    return result;
  }

}
