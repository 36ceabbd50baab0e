/*
 * Loads the messages of one chat into LiveData for the screen. It is also its own
 * ViewModelProvider.Factory: the activity builds it with all its inputs, and the provider either
 * keeps an instance it already stores or takes this one. Loading starts in the constructor, by
 * conversation key for an attendee chat or by event id for the organizer chat.
 */
package com.jalnono.chat.roommain;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.jalnono.eccore.DTO.ChatMessageDTO;
import com.jalnono.eccore.interfaces.IMessagesRepository;
import com.jalnono.eccore.interfaces.IRepositoryResponse;

import java.util.ArrayList;

public class RoomMainViewModel extends ViewModel implements ViewModelProvider.Factory {
    private MutableLiveData<ArrayList<ChatMessageDTO>> liveData;

    private Application mApplication;
    private String mMessageConversationKey;
    private String mOtherUid;
    private String mEventId;
    private Context mContext;
    private IMessagesRepository repository;

    public RoomMainViewModel(Application mapplication, Context context, IMessagesRepository repository, String convoKey, String mUser2Id, String mEventId){
        this.mApplication = mapplication;
        this.liveData = new MutableLiveData<>();
        this.mContext = context;
        this.repository = repository;
        this.mMessageConversationKey = convoKey;
        this.mOtherUid = mUser2Id;
        this.mEventId = mEventId;
        init(mOtherUid);
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> aClass) {
        // Returns this same object whatever class is requested, so the unchecked cast only fits
        // when aClass is RoomMainViewModel.
        return (T) this;
    }


    public MutableLiveData<ArrayList<ChatMessageDTO>> getMessagesMutableLiveData(){
        return liveData;
    }

    public void init(String mUser2Id){
        // The argument is the other party's id from the activity and must be non-null; only the
        // exact string "organizer" selects the event's organizer messages.
        if(!mUser2Id.equals("organizer")){
            repository.getMessagesFromConversation(mMessageConversationKey, new IRepositoryResponse() {
                @Override
                public void onResponse(Object object, int responseCode) {
                    ArrayList<ChatMessageDTO> dtos = (ArrayList<ChatMessageDTO> )object;
                    // postValue lets the repository answer on any thread; if several lists are
                    // posted before the main thread runs, observers see only the last one.
                    liveData.postValue(dtos);
                }

                @Override
                public void onError(String error) {

                }
            });
        }else {
            repository.getMessagesFromOrganizer(mEventId, new IRepositoryResponse() {
                @Override
                public void onResponse(Object object, int responseCode) {
                    ArrayList<ChatMessageDTO> dtos = (ArrayList<ChatMessageDTO> )object;
                    liveData.postValue(dtos);
                }

                @Override
                public void onError(String error) {

                }
            });
        }
    }
}
