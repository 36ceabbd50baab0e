package com.jalnono.eccore.useCases.chat;

import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.repositories.FirebaseMainListRoomRepository;

/**
 * Listens to whether the user's chat rooms of the event have messages pending to read; the
 * listener hears true while one has.
 */
public class GetPendingToReadUseCase {

    private FirebaseMainListRoomRepository roomListRepository;

    public GetPendingToReadUseCase(FirebaseMainListRoomRepository roomListRepository) {
        this.roomListRepository = roomListRepository;
    }

    public void execute(String eventId, IRepositoryResponse listener) {
        this.roomListRepository.getPendingToRead(eventId, listener);
    }
}
