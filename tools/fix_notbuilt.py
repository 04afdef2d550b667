#!/usr/bin/env python3
"""Recompute <root>/not-built.txt: start from every .java file under src/main/java (keeping the
.kt lines already on the list), compile with javac, put each file with an error on the list,
repeat until what is left compiles. Needs one earlier `mvn -o compile` in <root> (for target/aar and
the generated R). Usage: python3 tools/fix_notbuilt.py <root> [--keep]   (--keep: start from the
current list instead of from nothing)."""
import subprocess, re, os, sys, tempfile, glob
root=os.path.abspath(sys.argv[1]); keep='--keep' in sys.argv
os.chdir(root)
cur=[l.strip() for l in open('not-built.txt') if l.strip()]
excl=set(cur) if keep else set(l for l in cur if l.endswith('.kt'))
tmp=tempfile.mkdtemp(prefix='fixnb')
cpfile=os.path.join(tmp,'cp.txt')
subprocess.run(['mvn','-B','-q','-o','dependency:build-classpath','-Dmdep.outputFile='+cpfile,'-Dmdep.includeScope=compile'],stdout=subprocess.DEVNULL)
aarcls=os.path.join(tmp,'aarclasses'); os.makedirs(aarcls)
for j in glob.glob('target/aar/main/*/classes.jar')+glob.glob('target/aar/main/*/libs/*.jar'):
    subprocess.run(['unzip','-qo',j,'-d',aarcls,'-x','META-INF/*'],stdout=subprocess.DEVNULL,stderr=subprocess.DEVNULL)
# the Kotlin classes of the last Maven compile (javac sees no .kt source)
ktcls=os.path.join(tmp,'ktclasses')
for d,_,fs in os.walk('target/classes'):
    for fn in fs:
        p=os.path.join(d,fn)
        if fn.endswith('.class') and b'kotlin/Metadata' in open(p,'rb').read():
            q=os.path.join(ktcls,os.path.relpath(p,'target/classes')); os.makedirs(os.path.dirname(q),exist_ok=True)
            subprocess.run(['cp',p,q])
cp=open(cpfile).read().strip()+':'+aarcls+':'+ktcls
allj=[]
for d,_,fs in os.walk('src/main/java'):
    for f in fs:
        if f.endswith('.java'): allj.append(os.path.relpath(os.path.join(d,f),'src/main/java'))
extra=[]
for base in ('stubs','target/generated-sources/r'):
    for d,_,fs in os.walk(base):
        for f in fs:
            if f.endswith('.java'): extra.append(os.path.join(d,f))
it=0
while True:
    it+=1
    files=['src/main/java/'+f for f in allj if f not in excl]+extra
    open(os.path.join(tmp,'files.txt'),'w').write('\n'.join(files))
    out=os.path.join(tmp,'out'); subprocess.run(['rm','-rf',out]); os.makedirs(out)
    r=subprocess.run(['javac','--release','17','-proc:none','-nowarn','-Xmaxerrs','100000','-encoding','UTF-8','-implicit:none','-sourcepath','/nonexistent','-d',out,'-cp',cp,'@'+os.path.join(tmp,'files.txt')],capture_output=True,text=True)
    bad=set()
    for m in re.finditer(r'^(\S+\.java):\d+: error:',r.stderr,re.M):
        p=m.group(1)
        if p.startswith('src/main/java/'): bad.add(p[len('src/main/java/'):])
        else: print('error outside src/main/java:',p)
    print('pass',it,'files with errors',len(bad),file=sys.stderr)
    if r.returncode!=0 and not bad:
        print(r.stderr[-5000:]); sys.exit(1)
    if not bad: break
    excl|=bad
open('not-built.txt','w').write(''.join(sorted(x+'\n' for x in excl)))
print('built',len(allj)-len([x for x in excl if x.endswith('.java')]),'of',len(allj),'java files; list:',len(excl),'lines')
subprocess.run(['rm','-rf',tmp])
