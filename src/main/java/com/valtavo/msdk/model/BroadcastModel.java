package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * BroadcastModel: one entry of ConfigModel.broadcast. No field of it is read yet.
 */
public class BroadcastModel extends BaseModel implements Serializable {
}
