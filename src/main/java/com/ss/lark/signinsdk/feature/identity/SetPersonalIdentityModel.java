package com.ss.lark.signinsdk.feature.identity;

import com.ss.lark.signinsdk.base.mvp.BaseModel;

/**
 * The screen keeps no data of its own: its page talks to the server.
 */
public class SetPersonalIdentityModel extends BaseModel implements ISetPersonalIdentityContract.IModel {
}
