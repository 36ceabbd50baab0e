package com.jalnono.eccore.interfaces;

import java.util.ArrayList;

/**
 * Generic repository contract. Results are handed to the IRepositoryResponse, which may be called
 * straight away (local store) or later (network).
 */
public interface IRepository<T> {

    void saveList(ArrayList<T> list, IRepositoryResponse response);

    void getObjectById(String id, IRepositoryResponse response);

    void getList(String id, IRepositoryResponse response);

    void getListBySearchword(String searchword, IRepositoryResponse response);

    void getListBySearchwordAndEventid(String searchword, String eventId, IRepositoryResponse response);
}
