package com.ss.android.lark.videochat.entity;

/**
 * Six plain int slots with no checks. Each one reads as 0 until it is set.
 */
public class VideoChatConfig {
    private int firstValue;
    private int secondValue;
    private int thirdValue;
    private int fourthValue;
    private int fifthValue;
    private int sixthValue;

    public int getFirstValue() {
        return firstValue;
    }

    public void setFirstValue(int firstValue) {
        this.firstValue = firstValue;
    }

    public int getSecondValue() {
        return secondValue;
    }

    public void setSecondValue(int secondValue) {
        this.secondValue = secondValue;
    }

    public int getThirdValue() {
        return thirdValue;
    }

    public void setThirdValue(int thirdValue) {
        this.thirdValue = thirdValue;
    }

    public int getFourthValue() {
        return fourthValue;
    }

    public void setFourthValue(int fourthValue) {
        this.fourthValue = fourthValue;
    }

    public int getFifthValue() {
        return fifthValue;
    }

    public void setFifthValue(int fifthValue) {
        this.fifthValue = fifthValue;
    }

    public int getSixthValue() {
        return sixthValue;
    }

    public void setSixthValue(int sixthValue) {
        this.sixthValue = sixthValue;
    }

}
