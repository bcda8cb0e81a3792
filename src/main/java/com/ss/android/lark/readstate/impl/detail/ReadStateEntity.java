/*
 * Holds one person's read state on a message and defines equality and sort order for such entries.
 * Equality looks only at readType, so entries for different chatters with the same readType are
 * equal, while the order also uses the priority and urgent flags and the name pinyin.
 */
package com.ss.android.lark.readstate.impl.detail;

import android.support.annotation.NonNull;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;

public class ReadStateEntity implements Comparable{
    public int readType;
    public int status;
    public Chatter chatter;
    public Message.Type messageType;
    public boolean isPriority = false;
    public boolean isUrgent = false;

    @Override
    public boolean equals(Object o){
        if(this == o){
            return true;
        }

        if(o == null || getClass() != o.getClass()){
            return false;
        }

        ReadStateEntity readStateEntity = (ReadStateEntity)o;

        return readType == readStateEntity.readType ;
    }

    // Priority entries come first, then urgent ones, then ordered by name pinyin.
    public int compareEntity(@NonNull ReadStateEntity target) {
        int priority = this.isPriority ? 2 : 1;
        int other_priority = ((ReadStateEntity) target).isPriority ? 2 : 1;
        if(priority != other_priority){
            // When only one entry is flagged priority, this returns a negative value for the
            // flagged one, e.g. 1-2=-1, so it sorts first.
            return other_priority - priority;
        }else{
            int urgent = this.isUrgent ? 2: 1;
            int other_urgent = ((ReadStateEntity) target).isUrgent ? 2 : 1;
            // This is reached only when both priority flags match, so the products differ only by
            // urgency: with neither priority and only this urgent, 1*2=2 against 1*1=1 gives
            // 1-2=-1.
            priority = priority * urgent;
            other_priority = other_priority * other_urgent;
            if(priority != other_priority){
                return other_priority - priority;
            }else {
                String name = this.chatter.getNamePinyin();
                String target_name = ((ReadStateEntity)target).chatter.getNamePinyin();
                // On a tie, pinyin string order decides, so both chatters and their pinyin must be
                // non-null here.
                return name.compareTo(target_name);
            }
        }
    }

    @Override
    public int compareTo(@NonNull Object target) {
        return compareEntity((ReadStateEntity) target);
    }
}
