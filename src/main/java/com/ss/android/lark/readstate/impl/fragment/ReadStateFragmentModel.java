/*
 * Keeps the read type and message type taken from the fragment arguments and selects the
 * read-state entries that match that read type.
 */
package com.ss.android.lark.readstate.impl.fragment;

import android.os.Bundle;

import com.ss.android.lark.readstate.impl.detail.ReadStateEntity;
import com.ss.android.mvp.BaseModel;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ReadStateFragmentModel extends BaseModel implements IReadStateFragementConstract.IModel{

    int readType;
    int msgType;
    List<ReadStateEntity> readStates = new ArrayList<>();

    public ReadStateFragmentModel(Bundle arguments) {
        // getInt returns 0 for a missing key; the fragment checks that both keys are present
        // before building this model.
        this.readType = arguments.getInt(ReadStateDetailFragment.KEY_READ_TYPE);
        this.msgType = arguments.getInt(ReadStateDetailFragment.KEY_MSG_TYPE);
    }

    @Override
    public List<ReadStateEntity> filterByReadType(List<ReadStateEntity> readStateList) {
        // Each call replaces the kept list, so a null or empty input yields a fresh empty list and
        // earlier results are dropped.
        readStates = new ArrayList<>();
        if(CollectionUtils.isEmpty(readStateList)){
            return readStates;
        }
        for(ReadStateEntity readStateEntity : readStateList){
            if(readStateEntity.readType == this.readType){
                readStates.add(readStateEntity);
            }
        }
        return readStates;
    }

    @Override
    public int getMsgType() {
        return msgType;
    }

    @Override
    public int getReadType() {
        return readType;
    }

}
