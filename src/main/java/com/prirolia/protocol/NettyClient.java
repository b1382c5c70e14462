/*
 * Opens a single TCP connection with Netty and routes traffic through a PacketDecoder handler.
 * Each connect builds a new decoder, bootstrap and event loop group, then blocks the caller until
 * the channel closes, after which the group is shut down. A failed connection attempt notifies the
 * listener and shuts down the group. Sending and connection checks go to the decoder from the most
 * recent connect and do nothing, or report false, before the first one.
 */
package com.prirolia.protocol;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.net.InetSocketAddress;

/**
 * 使用Netty 实现的Socket客户端
 */
public final class NettyClient {
	private Bootstrap bootstrap;
	private EventLoopGroup workerGroup;
	private PacketDecoder.SocketListener listener;
	/**
	 * Replaced on every connect; send and isConnected always use the latest one.
	 */
	private PacketDecoder socketHandler;
    
    public NettyClient(PacketDecoder.SocketListener listener) {
    	this.listener = listener;
    	if (socketHandler != null) {            	
    		socketHandler.setSocketListener(listener);
    	}
    }    
    
    /**
     * Applies to the current decoder right away and to decoders built by later connects.
     */
    public final void setListener(PacketDecoder.SocketListener listener) {
    	this.listener = listener;
    	if (socketHandler != null) {
    		socketHandler.setSocketListener(listener);
    	}
    }
  
    /**
     * 连接至服务器
     * @param host 主机名或IP
     * @param port 端口
     */
    public final void connect(String host, int port) {
        try {
            // A fresh decoder per connect, given the current listener before the channel can
            // deliver any events.
            socketHandler = new PacketDecoder();
            socketHandler.setSocketListener(listener);
        	
            bootstrap = new Bootstrap();
            workerGroup = new NioEventLoopGroup();
        	bootstrap.group(workerGroup).channel(NioSocketChannel.class);
        	// TCP_NODELAY sends small packets without waiting to batch them; SO_KEEPALIVE makes
        	// the OS probe idle connections.
        	bootstrap.option(ChannelOption.TCP_NODELAY, true).option(ChannelOption.SO_KEEPALIVE, true).handler(new ChannelInitializer<SocketChannel>() {
                /**
                 * 通过指定的SocketChannel初始化相关Handler
                 * 
                 * @param socketChannel SocketChannel
                 */
                @Override
                protected final void initChannel(SocketChannel socketChannel) throws Exception {                	
                	socketChannel.pipeline().addLast(socketHandler);
                }
            });
        	ChannelFuture f = bootstrap.connect(new InetSocketAddress(host, port));
        	f.addListener(new ChannelFutureListener() {
                @Override
        		public final void operationComplete(ChannelFuture cf) throws Exception {
        	        // Acts only on a real failure, not a cancellation; onSocketClosed is raised
        	        // only if the channel never registered.
        	        if ((!cf.isSuccess() && (!cf.isCancelled()))) {
        	            if (listener != null && !cf.channel().isRegistered()) {
                            listener.onSocketClosed();
                        }
        	            NettyClient.this.shutdown();
        	        }
        		}
            });
        	// Throws if the connection cannot be established; the catch below prints the error and
        	// the finally block shuts the group down.
        	f.sync();
            
            // Blocks the calling thread until the channel closes, so connect returns only when the
            // session is over.
            f.channel().closeFuture().sync();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
        	if (workerGroup != null) {        		
        		workerGroup.shutdownGracefully();
        	}
        }       
    }
    
    public final boolean isConnected() {
    	if (socketHandler == null) {
    		return false;
    	} else {
    		return socketHandler.isConnected();
    	}
    }
    
    /**
     * 关闭连接
     */
    public final void shutdown() {
    	// Does not clear the decoder, so isConnected keeps consulting the last one created.
    	if (workerGroup != null) {    		
    		workerGroup.shutdownGracefully();
    	}
    }
    
    /**
	 * 发送数据
	 * 
	 * @param data - 数据内容 
	 */
	public final void send(byte[] data) {
		// Data is dropped without an error when connect has never been called.
		if (socketHandler != null) {            	
			socketHandler.send(data);
		}
	}
}
