package com.alibaba.wireless.microsupply.business.deliver.db;

import java.io.Serializable;

/**
 * A logistics company as the server lists it (code and name) and as the local table keeps it,
 * with the letter of its group and how often it was chosen.
 */
public class LogisticsModel implements Serializable {

    private String companyNo;

    private String companyName;

    private String letter;

    private int searchCount;

    public String getCompanyNo() {
        return companyNo;
    }

    public void setCompanyNo(String companyNo) {
        this.companyNo = companyNo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public int getSearchCount() {
        return searchCount;
    }

    public void setSearchCount(int searchCount) {
        this.searchCount = searchCount;
    }
}
