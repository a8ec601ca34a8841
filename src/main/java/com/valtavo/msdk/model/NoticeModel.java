package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * NoticeModel: one entry of ConfigModel.notice. No field of it is read yet.
 */
public class NoticeModel extends BaseModel implements Serializable {
}
