/*
 * Wraps an ArrayList of ChatConversationDTO and exposes the list reference itself through its
 * getter and setter; the no-arg constructor leaves it null, and the class is not Serializable.
 */
package com.jalnono.eccore.DTO;

import java.util.ArrayList;

public class ListOfConversationsDTO {
    ArrayList<ChatConversationDTO> listOfConversations;

    public ArrayList<ChatConversationDTO> getListOfConversations() {
        return listOfConversations;
    }

    public void setListOfConversations(ArrayList<ChatConversationDTO> listOfConversations) {
        this.listOfConversations = listOfConversations;
    }

    public ListOfConversationsDTO(ArrayList<ChatConversationDTO> listOfConversations) {
        this.listOfConversations = listOfConversations;
    }

    public ListOfConversationsDTO() {
    }
}
