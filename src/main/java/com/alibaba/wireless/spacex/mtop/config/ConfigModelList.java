/*
 * An ArrayList of ConfigModel entries that works as an mtop data object.
 */
package com.alibaba.wireless.spacex.mtop.config;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ConfigModelList extends ArrayList<ConfigModel> implements IMTOPDataObject {
}
