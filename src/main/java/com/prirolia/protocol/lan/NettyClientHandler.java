/*
 * Netty inbound handler that tracks whether the channel is up, keeps its context for outgoing
 * writes and forwards frames to a SocketListener. It copies each incoming buffer to a byte array
 * and passes it on only when it is at least 11 bytes long and begins with 0xFF 0xFF; it releases
 * and drops the rest. Activation and unregistration update the connected flag before notifying the
 * listener.
 */
package com.prirolia.protocol.lan;

import com.prirolia.protocol.PacketDecoder;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;

public final class NettyClientHandler extends ChannelHandlerAdapter {
	
	private PacketDecoder.SocketListener listener;
	private ChannelHandlerContext context;
	private boolean connected;
	
	public final void setListener(PacketDecoder.SocketListener listener){
		this.listener = listener;
	}
	
	public final boolean isConnected(){
    	return connected;
    }
	
	public final void setConnected(boolean isConnected){
		connected = isConnected;
    }

    @Override
    public final void channelActive(final ChannelHandlerContext ctx) throws Exception {
    	// sendData and close use the kept context; until this runs, sendData writes nothing.
    	context = ctx;
    	connected = true;
    	if(listener != null){
			listener.onSocketConnected();
    	}
        super.channelActive(ctx);
    }

    @Override
    public final void channelRead(final ChannelHandlerContext ctx, final Object msg) throws Exception {
    	ByteBuf m  = (ByteBuf)msg; 
    	byte[] req = new byte[m.readableBytes()];  
        // readBytes advances the reader index, so the buffer forwarded by super.channelRead has no
        // readable bytes left.
        m.readBytes(req);
    	if (req.length >= 11 && isFrameHeader(req)) {
    		if(listener != null){
    			listener.onSocketReceiveData(req);
    		}
            super.channelRead(ctx, msg);
        } else {
            m.release();
        }
    }
    
    @Override
    public final void channelUnregistered(final ChannelHandlerContext ctx) throws Exception {
    	// Unregistration, not inactivity, is what clears the flag and reports the close here.
    	connected = false;
		if(listener != null){
			listener.onSocketClosed();
		}
        super.channelUnregistered(ctx);
    }

    @Override
    public final void exceptionCaught(final ChannelHandlerContext ctx, final Throwable cause) throws Exception {
        // Closing the context leads to channelUnregistered, which reports the close to the
        // listener.
        ctx.close();
        cause.printStackTrace();
        super.exceptionCaught(ctx, cause);
    }
    
    public final void sendData(byte[] data){
    	ByteBuf message = Unpooled.buffer(data.length);
		message.writeBytes(data);
		if(context != null){
			context.writeAndFlush(message);
		}
    }
    
    public final void close(){
    	if(context != null){
    		context.close();
    	}
    }
    
    // frames start with the two bytes 0xFF 0xFF
    private static boolean isFrameHeader(byte[] data){
		return (data[0] == (byte)0xFF && data[1] == (byte)0xFF);
	}
}
