package com.jalnono.eccore.useCases.chat;

import com.jalnono.eccore.repositories.FirebaseMainListRoomRepository;
import com.jalnono.eccore.repositories.FirebaseMainRoomRepository;

/**
 * Stops listening to the chat rooms and to the messages. Either repository may be null (the chat
 * screen has no room list).
 */
public class DeleteListenerMainListRoomUseCase {

    private FirebaseMainListRoomRepository roomListRepository;
    private FirebaseMainRoomRepository roomRepository;

    public DeleteListenerMainListRoomUseCase(FirebaseMainListRoomRepository roomListRepository,
                                             FirebaseMainRoomRepository roomRepository) {
        this.roomListRepository = roomListRepository;
        this.roomRepository = roomRepository;
    }

    public void execute() {
        if (roomListRepository != null) {
            roomListRepository.deletePendingToReadListener();
            roomListRepository.deleteConversationsListener();
        }
        if (roomRepository != null) {
            roomRepository.deleteMessagesListener();
        }
    }
}
