package com.valtavo.common.taptap.model;

import java.io.Serializable;

/**
 * Des:TAPTAP 配置 (ConfigModel.taptapModel). No field of it is read yet.
 */
public class TAPTAPModel implements Serializable {
}
