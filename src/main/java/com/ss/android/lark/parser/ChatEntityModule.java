/*
 * Implements IChatEntityModule by handing out one parser for each kind of chat data. Each getter
 * asks the shared moduleApiFetcher for the instance keyed by its parser interface class. It also
 * supplies a factory that builds the concrete parser, so construction goes through the fetcher and
 * happens only when it calls the factory.
 */
package com.ss.android.lark.parser;

import com.ss.android.lark.chat.IChannelParser;
import com.ss.android.lark.chat.IChatEntityModule;
import com.ss.android.lark.chat.IChatParser;
import com.ss.android.lark.chat.IChatterParser;
import com.ss.android.lark.chat.IDocResultParser;
import com.ss.android.lark.chat.IMessageParser;
import com.ss.android.lark.chat.IRichTextParser;
import com.ss.android.lark.chat.IVoteCardParser;
import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.api.ModuleApiFetcher;

@ImplementModule(module = IChatEntityModule.class)
public class ChatEntityModule implements IChatEntityModule {

    /**
     * Shared by all seven getters, each of which passes a different interface class as its key.
     */
    ModuleApiFetcher moduleApiFetcher = new ModuleApiFetcher();

    @Override
    public IChatParser getChatParser() {

        // The factory ignores its clazz argument and builds a fresh ChatParser; when it runs is
        // decided by the fetcher.
        return moduleApiFetcher.getOrCreate(IChatParser.class, new ModuleApiFetcher.IFetcher<IChatParser>() {
            @Override
            public IChatParser create(Class<IChatParser> clazz) {
                return new ChatParser();
            }
        });
    }

    @Override
    public IChatterParser getChatterParser() {
        return moduleApiFetcher.getOrCreate(IChatterParser.class, new ModuleApiFetcher.IFetcher<IChatterParser>() {

            @Override
            public IChatterParser create(Class<IChatterParser> clazz) {
                return new ChatterParser();
            }
        });
    }

    @Override
    public IMessageParser getMessageParser() {

        return moduleApiFetcher.getOrCreate(IMessageParser.class, new ModuleApiFetcher.IFetcher<IMessageParser>() {
            @Override
            public IMessageParser create(Class<IMessageParser> clazz) {
                return new MessageParser();
            }
        });
    }

    @Override
    public IRichTextParser getRichTextParser() {

        return moduleApiFetcher.getOrCreate(IRichTextParser.class, new ModuleApiFetcher.IFetcher<IRichTextParser>() {
            @Override
            public IRichTextParser create(Class<IRichTextParser> clazz) {
                return new RichTextParser();
            }

        });

    }

    @Override
    public IChannelParser getChannelParser() {
        return moduleApiFetcher.getOrCreate(IChannelParser.class, new ModuleApiFetcher.IFetcher<IChannelParser>() {

            @Override
            public IChannelParser create(Class<IChannelParser> clazz) {
                return new ChannelParser();
            }
        });
    }

    @Override
    public IVoteCardParser getVoteCardParser() {
        // VoteCardParser and DocResultParser follow the same pattern; a new parser kind needs its
        // own interface class key and factory.
        return moduleApiFetcher.getOrCreate(IVoteCardParser.class, new ModuleApiFetcher.IFetcher<IVoteCardParser>() {


            @Override
            public IVoteCardParser create(Class<IVoteCardParser> clazz) {
                return new VoteCardParser();
            }
        });
    }


    @Override
    public IDocResultParser getDocResultParser() {
        return moduleApiFetcher.getOrCreate(IDocResultParser.class, new ModuleApiFetcher.IFetcher<IDocResultParser>() {


            @Override
            public IDocResultParser create(Class<IDocResultParser> clazz) {
                return new DocResultParser();
            }
        });
    }


}
