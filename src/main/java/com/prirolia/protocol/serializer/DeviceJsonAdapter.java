/*
 * Maps device JSON to Device objects by its numeric "type" member, picking a concrete subclass for
 * known ids, and turns Device objects back into JSON trees. deserialize and toDevice hold the same
 * id-to-class table, so a new device id must be added to both. Subclasses are parsed with
 * ByteUtils.getGson, while plain Device results are parsed with getCleanGson. serialize and
 * toJsonElement both write through the clean Gson.
 */
package com.prirolia.protocol.serializer;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.prirolia.protocol.object.device.AirType5Device;
import com.prirolia.protocol.object.device.AirTypeADevice;
import com.prirolia.protocol.object.device.CameraDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.GateLockDevice;
import com.prirolia.protocol.object.device.LightCDevice;
import com.prirolia.protocol.object.device.LightCWDevice;
import com.prirolia.protocol.object.device.LightRGBDevice;
import com.prirolia.protocol.object.device.LockDoorDevice;
import com.prirolia.protocol.object.device.SecurityDevice;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.protocol.object.device.WaterHeaterDevice;

import java.lang.reflect.Type;

public final class DeviceJsonAdapter implements JsonDeserializer, JsonSerializer
{
	@Override
	public final Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException
	{
		Gson gson = ByteUtils.getGson();
		Gson cleanGson = ByteUtils.getCleanGson();
		// The input must be a JSON object, or Gson's getAsJsonObject throws; with no "type" member
		// the plain Device class is used.
		JsonElement element = json.getAsJsonObject().get("type");
		if (element == null)
			return cleanGson.fromJson(json, Device.class);
		int t = gson.fromJson(element, Integer.class).intValue();
		Device result;
		// Ids below 4, negative ones included, and also 9 and 16, map to the base Device class
		// rather than to a subclass.
		if (t < 4)
		{
			Device device = cleanGson.fromJson(json, Device.class);
			result = device;
		}
		else
		{
			if (t == 4)
			{
				LightCDevice device = gson.fromJson(json, LightCDevice.class);
				result = device;
			}
			else
			{
				if (t == 16)
				{
					Device device = cleanGson.fromJson(json, Device.class);
					result = device;
				}
				else
				{
					// Several ids share one class: 6, 11, 12 and 15 give LightRGBDevice, 20 and
					// 254 give TranDevice, and 22 and 26 give SecurityDevice.
					if ((t == 6) || (t == 11) || (t == 12) || (t == 15))
					{
						LightRGBDevice device = gson.fromJson(json, LightRGBDevice.class);
						result = device;
					}
					else
					{
						if (t == 13)
						{
							LightCWDevice device = gson.fromJson(json, LightCWDevice.class);
							result = device;
						}
						else
						{
							if ((t == 254) || (t == 20))
							{
								Device device = gson.fromJson(json, TranDevice.class);
								result = device;
							}
							else
							{
								if (t == 9)
								{
									Device device = cleanGson.fromJson(json, Device.class);
									result = device;
								}
								else
								{
									if (t == 5)
									{
										AirType5Device device = gson.fromJson(json, AirType5Device.class);
										result = device;
									}
									else
									{
										if (t == 10)
										{
											AirTypeADevice device = gson.fromJson(json, AirTypeADevice.class);
											result = device;
										}
										else
										{
											if (t == 21)
											{
												LockDoorDevice device = gson.fromJson(json, LockDoorDevice.class);
												result = device;
											}
											else
											{
												if ((t == 22) || (t == 26))
												{
													SecurityDevice device = gson.fromJson(json, SecurityDevice.class);
													result = device;
												}
												else
												{
													if (t == 23)
													{
														WaterHeaterDevice device = gson.fromJson(json, WaterHeaterDevice.class);
														result = device;
													}
													else
													{
														if (t == 255)
														{
															CameraDevice device = gson.fromJson(json, CameraDevice.class);
															result = device;
														}
														else
														{
															if(t == 25)
															{
																GateLockDevice device = gson.fromJson(json, GateLockDevice.class);
																result = device;
															}
															else
	    													{
	    														// Any id not matched above, for example 7 or 300,
	    														// falls back to TranDevice rather than to Device.
	    														TranDevice device = gson.fromJson(json, TranDevice.class);
																result = device;
	    													}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return result;
	}

	@Override
	public final JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context)
	{
		// Only Device instances are accepted; anything else fails the cast with
		// ClassCastException. Gson's toJsonTree uses the object's runtime class, so subclass
		// fields are written too.
		Device device = (Device) src;

		return ByteUtils.getCleanGson().toJsonTree(device);
	}

	// Picks the concrete device class from the "type" field
	public static Device toDevice(JsonElement json) throws JsonParseException
	{
		// Uses the same table as deserialize as an else-if chain: a type of 13 yields a
		// LightCWDevice, and a missing type yields a plain Device.
		Gson gson = ByteUtils.getGson();
		Gson cleanGson = ByteUtils.getCleanGson();
		JsonElement type = json.getAsJsonObject().get("type");
		Device device;
		if (type == null)
		{
			device = cleanGson.fromJson(json, Device.class);
		}
		else
		{
			int typeId = gson.fromJson(type, Integer.class).intValue();
			if (typeId < 4)
				device = cleanGson.fromJson(json, Device.class);
			else if (typeId == 4)
				device = gson.fromJson(json, LightCDevice.class);
			else if (typeId == 16)
				device = cleanGson.fromJson(json, Device.class);
			else if ((typeId == 6) || (typeId == 11) || (typeId == 12) || (typeId == 15))
				device = gson.fromJson(json, LightRGBDevice.class);
			else if (typeId == 13)
				device = gson.fromJson(json, LightCWDevice.class);
			else if ((typeId == 254) || (typeId == 20))
				device = gson.fromJson(json, TranDevice.class);
			else if (typeId == 9)
				device = cleanGson.fromJson(json, Device.class);
			else if (typeId == 5)
				device = gson.fromJson(json, AirType5Device.class);
			else if (typeId == 10)
				device = gson.fromJson(json, AirTypeADevice.class);
			else if (typeId == 21)
				device = gson.fromJson(json, LockDoorDevice.class);
			else if ((typeId == 22) || (typeId == 26))
				device = gson.fromJson(json, SecurityDevice.class);
			else if (typeId == 23)
				device = gson.fromJson(json, WaterHeaterDevice.class);
			else if (typeId == 255)
				device = gson.fromJson(json, CameraDevice.class);
			else if (typeId == 25)
				device = gson.fromJson(json, GateLockDevice.class);
			else
				device = gson.fromJson(json, TranDevice.class);
		}
		return device;
	}

	public static JsonElement toJsonElement(Device device)
	{
		// Gives the same tree as serialize but skips the cast, for callers working outside Gson's
		// adapter calls.
		Gson cleanGson = ByteUtils.getCleanGson();
		return cleanGson.toJsonTree(device);
	}
}
