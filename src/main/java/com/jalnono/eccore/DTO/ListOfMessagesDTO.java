/*
 * Holds an ArrayList of ChatConversationDTO, not of messages, under a field and accessors named
 * listOfConversations; it is not Serializable and the no-arg constructor leaves the list null.
 */
package com.jalnono.eccore.DTO;

import java.util.ArrayList;

public class ListOfMessagesDTO {
    ArrayList<ChatConversationDTO> listOfConversations;

    public ArrayList<ChatConversationDTO> getListOfConversations() {
        return listOfConversations;
    }

    public void setListOfConversations(ArrayList<ChatConversationDTO> listOfConversations) {
        this.listOfConversations = listOfConversations;
    }

    public ListOfMessagesDTO(ArrayList<ChatConversationDTO> listOfConversations) {
        this.listOfConversations = listOfConversations;
    }

    public ListOfMessagesDTO() {
    }
}
