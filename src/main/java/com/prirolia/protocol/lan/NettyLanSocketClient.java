/*
 * Owns the Netty client for the LAN link. connect builds a fresh handler, event loop and
 * bootstrap, then blocks until the channel closes. The send methods wrap payloads into frames
 * through the caller's Packet and write them via the handler. A length-field decoder splits
 * incoming bytes into frames before the handler sees them. Each send method writes only while the
 * handler reports connected and otherwise drops the frame without notice. The listener is stored
 * here and copied into each new handler, so it may be set before or after connect.
 */
package com.prirolia.protocol.lan;

import com.prirolia.protocol.PacketDecoder;
import com.prirolia.protocol.lan.codec.Packet;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.net.InetSocketAddress;
import java.nio.ByteOrder;

public final class NettyLanSocketClient {
	
	private PacketDecoder.SocketListener listener;
    private EventLoopGroup eventLoopGroup;
    private NettyClientHandler handler;
    private Bootstrap bootstrap;
    
    public final void setListener(PacketDecoder.SocketListener listener){
    	this.listener = listener;
    	// Forwarding to an existing handler lets a listener change reach the live connection.
    	if(handler != null){
    		handler.setListener(listener);
    	}
    }
    
    public final void connect(String host, int port) throws Throwable {
    	try {
    		// Each call builds a new handler and event loop group; the finally block shuts that
    		// group down when the call ends.
    		handler = new NettyClientHandler();
            handler.setListener(listener);
            
			bootstrap =  new Bootstrap();
			eventLoopGroup = new NioEventLoopGroup();
	        bootstrap.group(eventLoopGroup).channel(NioSocketChannel.class);
	        bootstrap.option(ChannelOption.TCP_NODELAY, true)
	        				.option(ChannelOption.SO_KEEPALIVE, true)
	        				.handler(new ChannelInitializer<SocketChannel>() {
						
						@Override 
						protected final void initChannel(SocketChannel socketChannel) throws Exception {
							// Byte 3 holds the whole frame size: offset 3 plus 1 length byte plus
							// the value minus 4 equals the value, so byte 3 = 25 gives a 25-byte
							// frame. One byte caps frames at 255 bytes, far below the 256 KiB
							// limit.
							socketChannel.pipeline().addLast(new LengthFieldBasedFrameDecoder(ByteOrder.LITTLE_ENDIAN, 1024 * 256, 3, 1, -4, 0, true));
							socketChannel.pipeline().addLast(handler);
						 }
					});
			ChannelFuture f = bootstrap.connect(new InetSocketAddress(host, port));
			
			f.addListener(new ChannelFutureListener() {
				
				@Override
				public final void operationComplete(ChannelFuture future) throws Exception {
					// A failed connect is reported as a close, so the owner sees a single
					// disconnect path; a cancelled attempt is not reported.
					if (!future.isSuccess() && !future.isCancelled()) {
						if(listener != null){
			    			listener.onSocketClosed();
			    		}
						close();
					}
				}
			});
			// sync throws if the connect failed; otherwise the second sync blocks this thread
			// until the channel closes.
			f.sync();
			f.channel().closeFuture().sync();
		} catch (Throwable e) {
			e.printStackTrace();
			throw e;
		} finally{
			if(eventLoopGroup != null){
	        	eventLoopGroup.shutdownGracefully();
	        }
		}
    }
    
    public final boolean isConnected(){
    	return handler == null ? false : handler.isConnected();
    }
    
    public final void close(){
        // Shutting down the group closes the channel, which lets a blocked connect call return.
        if(eventLoopGroup != null){
        	eventLoopGroup.shutdownGracefully();
        }
    }
    
    // payload: 4, the four IPv4 octets, then the port in little-endian order
    public final void sendConfig(Packet cmdFactory, String host, int port){
    	// Expects a dotted IPv4 string with at least four parts; each part is cut to its low byte.
    	String[] hosts = host.split("\\.");
    	byte[] hostsBytes = new byte[]{(byte) Integer.parseInt(hosts[0]), (byte) Integer.parseInt(hosts[1]), (byte) Integer.parseInt(hosts[2]), (byte) Integer.parseInt(hosts[3])};
    	byte[] bytes = new byte[7];
    	bytes[0] = 4;
    	for (int i = 0; i < 4; i++) {
			bytes[i+1] = hostsBytes[i];
		}
    	// Example: port 8080 (0x1F90) is written as 0x90 and then 0x1F.
    	bytes[5] = (byte) port;
    	bytes[6] = (byte) (port >> 8);
    	// Needs connect to have created the handler first; the frame code is 15.
    	if(handler.isConnected()){
    		handler.sendData(cmdFactory.buildFrame(15, bytes));
    	}
    }
    
    public final void sendControl(Packet cmdFactory, String sn, byte[] data){
    	if(handler != null){
    		// The serial is hex-decoded, its first 7 bytes form the address prefix and the control
    		// data follows; the frame code is 9.
    		byte[] macs = Packet.hexToBytes(sn);
    		byte[] datas = new byte[7 + data.length];
    		System.arraycopy(macs, 0, datas, 0, 7);
    		System.arraycopy(data, 0, datas, 7, data.length);
    		if(handler.isConnected()){
    			handler.sendData(cmdFactory.buildFrame(9, datas));
    		}
    	}
    }
    
    public final void sendMatchStatus(Packet cmdFactory, String sn, byte[] data){
    	if(handler != null){
    		byte[] macs = Packet.hexToBytes(sn);
    		byte[] datas = new byte[7 + 1];
    		System.arraycopy(macs, 0, datas, 0, 7);
    		// Only the first data byte is sent, after the 7-byte address; the frame code is 17.
    		System.arraycopy(data, 0, datas, 7, 1);
    		if(handler.isConnected()){
    			handler.sendData(cmdFactory.buildFrame(17, datas));
    		}
    	}
    }
    
    public final void sendIdle(Packet cmdFactory){
    	if(handler != null){
    		if(handler.isConnected()){
    			// Idle frame: code 255 with an empty payload.
    			handler.sendData(cmdFactory.buildFrame(255, new byte[0]));
    		}
    	}
    }
}
