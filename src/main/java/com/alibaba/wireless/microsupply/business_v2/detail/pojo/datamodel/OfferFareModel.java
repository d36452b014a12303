/*
 * Describes freight for an offer: a free-freight flag, a cost string and a list of nested
 * Instruction entries, each pairing a key-info string with a description.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferFareModel implements IMTOPDataObject {

    private boolean freeFare;

    private String fareCost;

    private List<Instruction> instruction;

    public boolean getFreeFare() {
        return freeFare;
    }

    public void setFreeFare(boolean freeFare) {
        this.freeFare = freeFare;
    }

    public void setFareCost(String fareCost) {
        this.fareCost = fareCost;
    }

    public String getFareCost() {
        return fareCost;
    }

    public void setInstruction(List<Instruction> instruction) {
        this.instruction = instruction;
    }

    public List<Instruction> getInstruction() {
        return instruction;
    }

    /**
     * Static nested, so it can be created without an enclosing OfferFareModel instance. It is a
     * plain pair of strings with no checks.
     */
    public static class Instruction implements IMTOPDataObject {

        private String keyInfo;

        private String desc;

        public void setKeyInfo(String keyInfo) {
            this.keyInfo = keyInfo;
        }

        public String getKeyInfo() {
            return keyInfo;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

    }
}
