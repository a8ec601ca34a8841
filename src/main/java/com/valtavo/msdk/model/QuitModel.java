package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * QuitModel: the exit-dialog config (ConfigModel.quit_config). No field of it is read yet.
 */
public class QuitModel extends BaseModel implements Serializable {
}
