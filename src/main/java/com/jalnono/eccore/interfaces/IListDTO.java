package com.jalnono.eccore.interfaces;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Wrapper of a list answer; hands out its elements as a list or as a map.
 */
public interface IListDTO {

    ArrayList getListOfObjects(Class className);

    HashMap getHashOfObjects(Class className);
}
